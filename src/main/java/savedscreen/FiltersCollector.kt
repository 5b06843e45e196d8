package savedscreen

import androidx.core.view.isVisible
import com.melralor.gps.location.ui.saved.SavedFragment
import kotlin.coroutines.Continuation

/**
 * Shows the saved screen's clear-filters button (its action button, which SavedMenuClick handles
 * as "SavedClearFiltersClick") while any search filter is set.
 */
class FiltersCollector(
    private val fragment: SavedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(filters: Any?) {
        fragment.requireBinding().actionButton.isVisible = (filters as? Collection<*>)?.isNotEmpty() == true
    }
}
