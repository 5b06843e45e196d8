package savedscreen

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes [savedLocation] from the saved locations; the data manager tells its listeners (the
 * saved screen refreshes). A failed delete shows the delete error.
 */
class RemoveSavedLocationTask(
    private val viewModel: SavedViewModelImpl,
    private val savedLocation: SavedLocationData,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataManager.deleteItem(savedLocation).exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.remove_error), it)
        }
    }
}
