/*
 * Sets the saved screen's selection by emitting into the view model's selectedLocation flow;
 * ConfirmSavedTask later reads that flow's current value when the user confirms.
 */
package savedscreen

import app.location.SavedLocationData
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Makes [savedLocation] the saved screen's selected location; null clears the selection. */
class SelectSavedLocationTask(
    private val viewModel: SavedViewModelImpl,
    private val savedLocation: SavedLocationData?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.selectedLocation.emit(savedLocation)
    }
}
