/*
 * Processes and saves a photo file with its optional date and draw input through drawResultSaver,
 * emits the success value into the view model's messages and reports a failure as an error.
 */
package app.map.async

import app.location.DrawInput
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal suspend fun saveFileCoroutine(
    viewModel: MapViewModelImpl,
    file: File,
    photoDate: Long?,
    params: DrawInput
) {
    val result = viewModel.drawResultSaver.processAndSave(file, photoDate, params)
    result.getOrNull()
        ?.let { viewModel.messages.emit(it) }
    // A failure skips the emit above and reaches only this report.
    result.exceptionOrNull()?.let { viewModel.showError(viewModel.getString(R.string.view_location_title), it) }
}

/**
 * The map's save of a photo taken at a location (MapViewModelImpl.savePhoto): runs
 * [saveFileCoroutine].
 */
class SaveFileCoroutine(
    val viewModel: MapViewModelImpl,
    val file: File,
    val photoDate: Long?,
    val params: DrawInput,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveFileCoroutine(viewModel, file, photoDate, params)
}
