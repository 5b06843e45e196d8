package mapscreen

import androidx.lifecycle.ViewModel
import app.location.DrawInput
import app.location.SavedLocationData
import app.location.model.LatLngString
import app.location.LocationData
import app.location.LocationDataParams
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import model.InfoEntry

/**
 * View model of the map screen, as the screen, its binding and its callbacks use it: the loading,
 * state, event and location feeds, the header and toggle states and the selected entry shown in the
 * panel, and the actions the screen's callbacks start.
 */
abstract class MapViewModel : ViewModel() {
    /** True while the map's locations load. */
    abstract val isLoadingFlow: StateFlow<Boolean>

    /** The screen's state, collected while the view is started. */
    abstract val stateFlow: StateFlow<*>

    /** One-off events for the screen. */
    abstract val eventsFlow: Flow<*>

    /** The locations to draw and the selected one, or null while there is nothing to draw. */
    abstract val locationsFlow: StateFlow<Pair<List<LocationData>, DrawInput?>?>

    /** Whether the panel's toggle is on. */
    abstract val toggled: StateFlow<Boolean>

    /** Whether the panel's header shows. */
    abstract val headerVisible: StateFlow<Boolean>

    /** The entry the panel shows. */
    abstract val selectedEntry: StateFlow<InfoEntry?>

    abstract fun searchAddress(address: String)

    abstract fun saveDrawing(file: File, styleId: Long?, locationData: LocationData)

    abstract fun updateLocation(locationData: SavedLocationData)

    abstract fun saveLocation(locationData: LocationData, params: LocationDataParams)

    abstract fun selectLocation(locationData: SavedLocationData, index: Int)

    abstract fun selectLatLng(latLngString: LatLngString)
}
