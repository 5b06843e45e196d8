package savedscreen

import com.melralor.gps.location.ui.saved.SavedFragment
import kotlin.coroutines.Continuation

/** Shows the refresh indicator of the saved screen while its view model refreshes. */
class LoadingCollector(
    private val fragment: SavedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isRefreshing: Boolean) {
        fragment.requireBinding().refreshLayout.isRefreshing = isRefreshing
    }
}
