package savedscreen

import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The saved screen's lists are read again: the data manager refreshes its cache of the saved
 * locations (its listeners, the screen among them, hear of the change). A failed refresh shows the
 * load error.
 */
class ReloadSavedTask(
    private val viewModel: SavedViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataManager.refreshCache().exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.load_error), it)
        }
    }
}
