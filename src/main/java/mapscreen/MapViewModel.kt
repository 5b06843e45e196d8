package mapscreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.download.AppSettings
import app.maps.binder.ViewUtils
import androidx.lifecycle.viewModelScope
import app.location.DrawInput
import app.location.SavedLocationData
import app.location.model.LatLng2 as LatLng
import app.location.model.LatLngString
import app.location.LocationData
import app.location.LocationDataParams
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import flows.combineTwo
import model.InfoEntry

/**
 * View model of the map screen (com.melralor.gps.location.ui.map.MapViewModelImpl's base): its
 * feeds and actions as the view model gives them, the screen's feeds under the names the screen
 * and its binding read, and the view model's task launcher.
 */
abstract class MapViewModel : ViewModel() {
    /** The search filters applied to the map's locations. */
    abstract val filters: StateFlow<*>

    /** One-off events for the screen (the photo results for its photo dialog). */
    abstract val messages: MutableSharedFlow<Any>

    /** The locations to draw paired with the shown one, or null while there is nothing to draw. */
    abstract val selectionState: StateFlow<*>

    /** The screen's state: the reader's state, the shown location and the settings. */
    abstract val screenState: StateFlow<*>

    /** The map's settings. */
    abstract val preferences: StateFlow<*>

    abstract fun saveLocation(locationData: LocationData, params: LocationDataParams)

    abstract fun searchAddress(addressString: String)

    abstract fun setLatLng(latLng: LatLng?)

    abstract fun setLatLngString(latLngString: LatLngString)

    abstract fun setLocation(locationData: LocationData?)

    abstract fun editLocation(locationData: SavedLocationData)

    abstract fun updateSettings()

    abstract fun onResumed()

    abstract fun onStopped()

    abstract fun removeLocation(savedLocation: SavedLocationData)

    abstract fun updateLocation(locationData: SavedLocationData, index: Int)

    abstract fun savePhoto(file: File, time: Long?, locationData: LocationData)

    /** A message kind of [showMessage]: a success. */
    val messageId: Int = 0

    /** A message kind of [showMessage]: a failure told as information. */
    val errorMessageId: Int = 1

    /** A text of the app's resources. */
    fun getString(id: Int): String = AppSettings.getResourceString(id)

    /** Hands [event] to the screen (MapEventsCoroutine: a photo result, an intent or a screen action). */
    suspend fun postEvent(event: Any) = messages.emit(event)

    /** Shows [error] in the app's error dialog with [message]. */
    suspend fun showError(message: String, error: Throwable) =
        postEvent({ fragment: Fragment -> ViewUtils.showErrorFragment(fragment, message, error) })

    /** Shows [message] as a success ([messageId]) or as information ([errorMessageId]). */
    suspend fun showMessage(kind: Int, message: String) =
        postEvent({ fragment: Fragment ->
            if (kind == messageId) ViewUtils.showSuccessMessage(fragment, message) else ViewUtils.showInfoMessage(fragment, message)
        })

    /** Runs a task of the screen in the view model's scope, so it goes on when the view is gone. */
    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** True while the map's locations load. */
    val isLoadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The screen's state, collected while the view is started ([screenState]). */
    val stateFlow: StateFlow<*>
        get() = screenState

    /** One-off events for the screen ([messages]). */
    val eventsFlow: MutableSharedFlow<Any>
        get() = messages

    /** The saved locations as last read (RefreshMapTask). */
    val savedLocations: MutableStateFlow<List<SavedLocationData>> = MutableStateFlow(emptyList())

    /**
     * The locations to draw and the selected one: [selectionState]'s choice of the saved
     * locations, applied to [savedLocations], paired with the shown location.
     */
    @Suppress("UNCHECKED_CAST")
    val locationsFlow: StateFlow<Pair<List<LocationData>, DrawInput?>?> by lazy {
        combineTwo(viewModelScope, selectionState, savedLocations) { selection, locations ->
            val (choose, shown) = selection as Pair<(List<SavedLocationData>) -> List<LocationData>, DrawInput?>?
                ?: return@combineTwo null
            Pair(choose(locations), shown)
        }
    }

    /** Whether the panel's toggle is on: the map expanded over the panel ([expandMap]). */
    val toggled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The map's expand button: expands the map, or brings the panel back when it is expanded. */
    fun expandMap() {
        toggled.value = !toggled.value
    }

    /** The map menu's clear of the search filters: the data filters emptied, as [onStopped] does. */
    fun clearFilters() = onStopped()

    /** Whether the panel's header shows. */
    val headerVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The entry the panel shows. */
    val selectedEntry: MutableStateFlow<InfoEntry?> = MutableStateFlow(null)
}
