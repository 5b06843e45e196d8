/*
 * Processes and saves a drawn photo with its optional timestamp and location input. The saved
 * result is emitted on the view model's draw flow, or a photo save error is shown.
 */
package app.saved

import app.location.DrawInput
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import java.io.File

class SaveLocationTask(
    private val viewModel: SavedViewModelImpl,
    private val file: File,
    private val timestamp: Long?,
    private val location: DrawInput,
) {
    suspend fun run() {
        val result = viewModel.drawResultSaver.processAndSave(file, timestamp, location)

        result.onSuccess {
            viewModel.drawResultFlow.emit(it)
        }

        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.save_error_photo), it)
        }
    }
}
