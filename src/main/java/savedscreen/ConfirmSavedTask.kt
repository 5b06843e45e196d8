package savedscreen

import app.location.SavedLocationDataCompat
import app.saved.CheckSavedListTask
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The saved screen's confirmation: the location it has selected is saved through
 * app.saved.CheckSavedListTask (the saved text, or the empty-list warning when none is selected).
 */
class ConfirmSavedTask(
    private val viewModel: SavedViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selected = viewModel.selectedLocation.value
        CheckSavedListTask(listOfNotNull(selected).map { SavedLocationDataCompat(it) }, viewModel).run()
    }
}
