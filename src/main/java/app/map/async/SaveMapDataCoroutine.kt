package app.map.async

import app.interop.InteropUtils
import app.util.invokeSuspending
import app.location.DrawInput
import app.location.LocationDataParams
import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope

internal suspend fun saveMapDataCoroutine(

    input: DrawInput,
    filterParams: LocationDataParams,
    viewModel: MapViewModelImpl
) {

    with(viewModel) {
        val locationData = InteropUtils.applyLocationParams(input, filterParams)

        // An input that is not yet a saved location is stored as a new entry
        with(runCatching { dataManager.invokeSuspending(locationData, input !is SavedLocationData) }) {

            if (isSuccess) {
                // The state takes the converted object that was stored, and only after
                // the store call succeeds; a failure leaves it unchanged.
                locationState.value = locationData
                showMessage(messageId, getString(R.string.item_saved))
            }

            exceptionOrNull()?.let { showError(getString(R.string.location_data), it) }
        }
    }
}

/**
 * The map's save of a location with its name, tags and settings (MapViewModelImpl.saveLocation):
 * runs [saveMapDataCoroutine].
 */
class SaveMapDataCoroutine(
    val input: DrawInput,
    val filterParams: LocationDataParams,
    val viewModel: MapViewModelImpl,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveMapDataCoroutine(input, filterParams, viewModel)
}
