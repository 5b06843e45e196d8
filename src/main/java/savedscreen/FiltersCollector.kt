package savedscreen

import androidx.core.view.isVisible
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedFragment
import kotlin.coroutines.Continuation

/**
 * Shows how many search filters are set (the screen's message text, the view the map's filter count
 * app.map.async.updateFilterCount writes under the same id) and the clear-filters button (its
 * action button, which SavedMenuClick handles as "SavedClearFiltersClick"), both hidden while none is.
 */
class FiltersCollector(
    private val fragment: SavedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(filters: Any?) {
        val count = (filters as? Collection<*>)?.size ?: 0
        val binding = fragment.requireBinding()
        binding.emptyView.text = fragment.getString(R.string.filters_count, count)
        binding.emptyView.isVisible = count > 0
        binding.actionButton.isVisible = count > 0
    }
}
