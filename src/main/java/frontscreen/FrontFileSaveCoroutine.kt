package frontscreen

import app.location.LocationData
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Draws [locationData] onto the picked image [file] with the text style [styleId] and saves the
 * photo. A saved photo goes to the view model's events, where the screen takes it; a failed one
 * emits nothing.
 */
class FrontFileSaveCoroutine(
    private val viewModel: FrontViewModelImpl,
    private val file: File,
    private val styleId: Long?,
    private val locationData: LocationData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sessionStore.processAndSave(file, styleId, locationData)
            .onSuccess { viewModel.events.emit(it) }
    }
}
