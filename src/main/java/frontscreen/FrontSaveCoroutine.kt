package frontscreen

import app.location.LocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.interop.InteropUtils
import app.util.invokeSuspending
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Saves [locationData] with the name, tags and photos of [params] among the saved locations.
 */
class FrontSaveCoroutine(
    private val locationData: LocationData,
    private val params: LocationDataParams,
    private val viewModel: FrontViewModelImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A location that is not yet a saved one is stored as a new entry.
        viewModel.dataManager.invokeSuspending(InteropUtils.applyLocationParams(locationData, params), locationData !is SavedLocationData)
    }
}
