package app.map.async

import app.location.DrawInput
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import java.io.File

internal suspend fun saveFileCoroutine(
    viewModel: MapViewModelImpl,
    file: File?,
    photoDate: Long?,
    params: DrawInput
) {
    val result = viewModel.drawResultSaver.processAndSave(file, photoDate, params)
    // Only a successful result is emitted to the store; a failure just shows an error.
    result.getOrNull()
        ?.let { viewModel.locationDataStore.emit(it) }
    result.exceptionOrNull()?.let { viewModel.showError(viewModel.getString(R.string.view_location_title), it) }
}
