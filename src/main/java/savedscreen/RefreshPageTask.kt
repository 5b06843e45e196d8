package savedscreen

import com.melralor.gps.location.ui.saved.SavedFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The saved screen pulled to refresh on the page at [position]: its lists are read again. */
class RefreshPageTask(
    private val fragment: SavedFragment,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.requireViewModel().reload()
    }
}
