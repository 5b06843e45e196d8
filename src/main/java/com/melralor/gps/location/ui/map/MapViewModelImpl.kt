/*
 * Builds the map screen's state by combining preference, filter, reader and location flows in
 * viewModelScope, and turns each user or lifecycle action into a background task through
 * launchTask. The init block has to assign the flows in dependency order. The marker source reads
 * latLngState, the current-location flow and filters, and selectionState and screenState both read
 * locationState, so those sources must exist before the combined flows are built. Once the flows
 * exist, it registers itself as a DataManager listener, restores the shown location and launches
 * MapStartupTask. Data changes and resumes both rerun RefreshMapTask until onDetached removes the
 * listener.
 */
package com.melralor.gps.location.ui.map

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import combining.PairTransforms
import app.convert.toNewLocationData as toLocationData
import app.sync3.AuthListener
import app.sync3.DataManager
import app.drawing.DrawResultSaver
import app.download.MediaFileManager
import filterflows.filtersFlow
import flows.combineThree
import flows.combineTwo
import flows.mapState
import app.location.model.LatLng2 as LatLng
import app.location.model.LatLngString
import app.valnonix.ValnoNixRegistry
import app.bridge.AppHelper
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.map.async.ExportFileCoroutine as EditMapLocationTask
import app.map.async.LoadItemCoroutine as LoadLatLngTask
import mapscreen.MapStartupTask
import mapscreen.MapStateTransforms
import mapscreen.MapViewModel
import app.map.async.OptionalLoadCoroutine as ParseLatLngStringTask
import mapscreen.RefreshMapTask
import app.map.async.ActionCoroutine as RemoveMapLocationTask
import app.map.async.SaveMapDataCoroutine as SaveMapLocationTask
import app.map.async.SaveFileCoroutine as SaveMapPhotoTask
import app.map.async.FetchDataCoroutine as SearchAddressTask
import app.map.async.ShareFilesCoroutine as UpdateMapLocationTask
import app.location.LocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.storage.DataStore as PreferencesStore
import app.profileinstaller.ProfileInstallerOps
import app.sync.LocationReaderController
import tracking.locationFlow as currentLocationFlow
import tracking.statusFlow as readerStateFlow
import app.export.AppConfig
import app.export.TrackExporter
import settings.SettingsFunctions

class MapViewModelImpl(
    val dataManager: DataManager,
    val config: AppConfig,
    val trackExporter: TrackExporter,
    val fileManager: MediaFileManager,
    locationReaderController: LocationReaderController,
    val appHelper: AppHelper,
    val drawResultSaver: DrawResultSaver,
    val profileInstallerOps: ProfileInstallerOps,
    val valnoNixRegistry: ValnoNixRegistry,
    val dataStore: PreferencesStore,
    stateHandle: SavedStateHandle,
) : MapViewModel(), AuthListener {

    override val filters: StateFlow<*>
    val readerState: StateFlow<*>
    /**
     * Location the map currently shows. It starts null, setLocation writes it directly, and
     * selectionState and screenState both recompute whenever it changes.
     */
    val locationState: MutableStateFlow<LocationData?>
    override val messages: MutableSharedFlow<Any>
    /**
     * Starts null and feeds the marker source together with the current reading and the filters.
     */
    val latLngState: MutableStateFlow<LatLng?>
    /** The number of saved locations not yet synced, as app.map.async.channelCollector sets it. */
    val locationStateChannel = MutableStateFlow(0)
    override val selectionState: StateFlow<*>
    override val screenState: StateFlow<*>
    override val preferences: StateFlow<*>

    init {
        // Settings and preferences each make their own observe call on dataStore and use different
        // SettingsFunctions selectors, so they update independently from the same store.
        val settings = mapState(viewModelScope, dataStore.observe(viewModelScope), SettingsFunctions<Any?>(22))
        filters = valnoNixRegistry.filtersFlow(viewModelScope)
        readerState = locationReaderController.readerStateFlow(viewModelScope)
        val currentLocation = locationReaderController.currentLocationFlow(viewModelScope)
        locationState = MutableStateFlow(null)
        messages = MutableSharedFlow()
        latLngState = MutableStateFlow(null)
        val markerSource =
            combineThree(viewModelScope, latLngState, currentLocation, filters, MapStateTransforms(this, 0))
        // Recomputes whenever either the marker source or the shown location emits.
        selectionState = combineTwo(viewModelScope, markerSource, locationState, PairTransforms(1))
        screenState =
            combineThree(viewModelScope, readerState, locationState, settings, MapStateTransforms(this, 1))
        preferences = mapState(viewModelScope, dataStore.observe(viewModelScope), SettingsFunctions<Any?>(23))

        // Registration is what makes DataManager call onDataChanged. It must stay paired with the
        // removal in onDetached, or the listener list keeps a reference to this view model.
        dataManager.listeners.add(this)
        // Restore the shown location from saved state, else fall back to the last reading
        if (locationState.value == null) {
            val savedLocationData = stateHandle.get<LocationData>("locationData")
            if (savedLocationData != null) {
                // A saved LocationData takes priority over a saved coordinate. setLocation writes
                // the state synchronously, while setLatLng hands the coordinate to a launched
                // task.
                setLocation(savedLocationData)
            } else {
                val savedLatLng = stateHandle.get<LatLng>("latLngKey")
                if (savedLatLng != null) {
                    setLatLng(savedLatLng)
                } else {
                    // With nothing saved, the reader's last known location is converted; if there
                    // is none, the state stays null.
                    val lastLocation = locationReaderController.locationSource.lastLocation
                    locationState.value = lastLocation?.toLocationData()
                }
            }
        }

        // Launched directly on viewModelScope rather than through launchTask, and only after all
        // state has been built and restored.
        viewModelScope.launch(block = MapStartupTask(this, null))
    }

    override fun saveLocation(locationData: LocationData, params: LocationDataParams) {
        launchTask(SaveMapLocationTask(locationData, params, this, null))
    }

    override fun searchAddress(addressString: String) {
        launchTask(SearchAddressTask(addressString, this, null))
    }

    override fun setLatLng(latLng: LatLng?) {
        launchTask(LoadLatLngTask(this, latLng, null))
    }

    override fun setLatLngString(latLngString: LatLngString) {
        launchTask(ParseLatLngStringTask(latLngString, this, null))
    }

    override fun setLocation(locationData: LocationData?) {
        locationState.value = locationData
    }

    override fun editLocation(locationData: SavedLocationData) {
        launchTask(EditMapLocationTask(this, locationData, null))
    }

    /**
     * Writes through the store, so settings and preferences pick up the change from their observe
     * flows instead of being set here.
     */
    override fun updateSettings() {
        dataStore.edit(SettingsFunctions<Unit>(21))
    }

    /**
     * DataManager calls this only while the view model is registered. It shares RefreshMapTask
     * with onResumed, so the map refreshes after data changes and on every return to the screen.
     */
    override fun onDataChanged() {
        launchTask(RefreshMapTask(this, null))
    }

    override fun onDetached() {
        dataManager.listeners.remove(this)
    }

    override fun onResumed() {
        launchTask(RefreshMapTask(this, null))
    }

    override fun onStopped() {
        // Each stop resets the registry's data filters to an empty set; filters is built from this
        // same registry.
        valnoNixRegistry.setDataFilters(emptySet())
    }

    override fun removeLocation(savedLocation: SavedLocationData) {
        launchTask(RemoveMapLocationTask(this, savedLocation, null))
    }

    override fun updateLocation(locationData: SavedLocationData, index: Int) {
        launchTask(UpdateMapLocationTask(this, locationData, index, null))
    }

    override fun savePhoto(file: File, time: Long?, locationData: LocationData) {
        launchTask(SaveMapPhotoTask(this, file, time, locationData, null))
    }
}
