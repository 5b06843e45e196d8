package savedscreen

import com.melralor.gps.location.ui.saved.SavedFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The saved screen pulled to refresh on the page at [position]: its locations are synced, with the
 * refresh indicator, as when the screen comes back (the view model's onResumed: RefreshSavedTask).
 * Its reload() is the delete-all confirmation's (app.photo.preview.DeferredProvider case 4).
 */
class RefreshPageTask(
    private val fragment: SavedFragment,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.requireViewModel().onResumed()
    }
}
