package savedscreen

import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The saved screen's reload, which its delete-all confirmation asks for (DeferredProvider case 4):
 * the data manager's clearCache drops every saved row (its listeners, the screen among them, hear of
 * the change). A failure shows the load error.
 */
class ReloadSavedTask(
    private val viewModel: SavedViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { viewModel.dataManager.clearCache() }.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.load_error), it)
        }
    }
}
