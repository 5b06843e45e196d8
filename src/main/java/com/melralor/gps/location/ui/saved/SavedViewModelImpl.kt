/*
 * Backs the saved-locations screen. It derives list items and a summary from the current reading,
 * the selected location, list settings, filters and general settings, and passes user actions to
 * background tasks. itemsState and summaryState take the same five inputs and differ only in the
 * SavedListTransforms selector, so any input change recomputes both. The tab choice and sort order
 * are written to the preference store and read back through flows built from its observe flow,
 * rather than held in memory. The init block registers the view model as a DataManager listener
 * and onDetached removes it, while data changes and resumes both run the refresh task.
 */
package com.melralor.gps.location.ui.saved

import android.location.Location
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.convert.toNewLocationData
import app.sync3.AuthListener
import app.sync3.DataManager
import app.drawing.DrawResultSaver
import app.dispatch2.LambdaDispatcher as PreferenceEdits
import extensions.toSavedLocation
import app.download.MediaFileManager
import filterflows.filtersFlow
import flows.combineFive
import flows.mapState
import app.location.model.LatLngInput as ImportSource
import app.location.model.MValueWithAccuracy as ValueWithAccuracy
import app.valnonix.ValnoNixRegistry
import app.bridge.AppHelper
import app.export2.Error as FailedResult
import app.export2.ExportResult as ImportResult
import app.export2.Success as RecordResult
import app.export2.PartialSuccess as WaypointResult
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import mapping.toLocationData
import app.location.LocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.location.SavedLocationDataCompat
import app.location.SortType
import app.storage.DataStore as PreferencesStore
import app.profileinstaller.ProfileInstallerOps
import app.sync.LocationReaderController
import tracking.locationFlow as currentLocationFlow
import app.interop.InteropUtils.Companion.applyLocationParams as createSavedLocation
import savedscreen.ConfirmSavedTask
import savedscreen.ExportSavedToUriTask
import app.saved.ToggleLoadingTask as RefreshSavedTask
import savedscreen.ReloadSavedTask
import savedscreen.RemoveSavedLocationTask
import app.saved.UpdateLocationTask as SaveSavedLocationTask
import app.saved.SaveLocationTask as SaveSavedPhotoTask
import savedscreen.SavedListTransforms
import savedscreen.SavedViewModel
import savedscreen.SelectSavedLocationTask
import savedscreen.ShareSavedLocationsTask
import app.saved.ExportFilesTask as UpdateSavedLocationsTask
import app.export.AppConfig
import app.export.TrackExporter
import settings.SettingsFunctions
import tabs.SavedTab

class SavedViewModelImpl(
    val dataManager: DataManager,
    val fileManager: MediaFileManager,
    val config: AppConfig,
    val trackExporter: TrackExporter,
    locationReaderController: LocationReaderController,
    val appHelper: AppHelper,
    val profileInstallerOps: ProfileInstallerOps,
    val drawResultSaver: DrawResultSaver,
    val secondaryProfileInstallerOps: ProfileInstallerOps,
    val valnoNixRegistry: ValnoNixRegistry,
    val dataStore: PreferencesStore,
) : SavedViewModel(), AuthListener {

    override val messages: MutableSharedFlow<Any>
    override val filters: StateFlow<*>
    override val selectedLocation: MutableStateFlow<SavedLocationData?>
    override val itemsState: StateFlow<*>
    override val summaryState: StateFlow<*>
    /**
     * Emits one list per import batch; SavedFragment collects it.
     */
    override val importedLocations: MutableSharedFlow<List<SavedLocationDataCompat>>
    override val selectedTab: StateFlow<SavedTab>
    /**
     * Starts false. SavedFragment reads it directly for the initial indicator and then collects
     * it.
     */
    override val isRefreshing: MutableStateFlow<Boolean>

    init {
        messages = MutableSharedFlow()
        val settings = mapState(viewModelScope, dataStore.observe(viewModelScope), SettingsFunctions<Any?>(24))
        filters = valnoNixRegistry.filtersFlow(viewModelScope)
        val currentLocation = locationReaderController.currentLocationFlow(viewModelScope)
        selectedLocation = MutableStateFlow(null)
        // listSettings and settings come from separate observe calls with different selectors, and
        // both feed both combined flows.
        val listSettings = mapState(viewModelScope, dataStore.observe(viewModelScope), SettingsFunctions<Any?>(25))
        itemsState = combineFive(
            viewModelScope, currentLocation, selectedLocation, listSettings, filters, settings,
            SavedListTransforms(this, 0)
        )
        summaryState = combineFive(
            viewModelScope, currentLocation, selectedLocation, listSettings, filters, settings,
            SavedListTransforms(this, 1)
        )
        importedLocations = MutableSharedFlow()
        // Derived from preferences, so selectTab takes effect only once its edit comes back
        // through the store.
        selectedTab = mapState(viewModelScope, dataStore.observe(viewModelScope), SettingsFunctions(26))
        isRefreshing = MutableStateFlow(false)
        dataManager.listeners.add(this)
    }

    /**
     * Converts each import result into one SavedLocationDataCompat in input order, then emits the
     * whole list once. For example, [waypoint, failure, record] yields three entries, and the
     * middle one wraps null, so a failed entry keeps its place instead of being dropped.
     */
    suspend fun handleImportResults(results: List<ImportResult>) {
        val locations = results.map { result ->
            when (result) {
                is WaypointResult -> {
                    val waypoint = result.partialExportData
                    val latitude = waypoint.latitude
                    // An out-of-range coordinate throws IllegalArgumentException, which aborts the
                    // whole mapping, so no list is emitted for that batch. For example, latitude
                    // 91.0 or longitude -180.5 fails, while 90.0 and -180.0 pass.
                    require(latitude >= -90.0 && latitude <= 90.0) {
                        "Latitude ($latitude) has to be between -90.0 and 90.0"
                    }
                    val longitude = waypoint.longitude
                    require(longitude >= -180.0 && longitude <= 180.0) {
                        "Longitude ($longitude) has to be between -180.0 and 180.0"
                    }
                    val source = ImportSource
                    // Without a recorded read date, the moment of import becomes the fix time.
                    val fixTime = waypoint.locationReadDate ?: Clock.System.now()
                    val location = Location("")
                    location.latitude = latitude
                    location.longitude = longitude
                    location.time = fixTime.toEpochMilliseconds()
                    // The Location carries only coordinates and time, and the conversion tags it
                    // with the import source.
                    val geoLocation = location.toLocationData(source)

                    // The imported elevation replaces the altitude of the created location
                    val elevation = result.partialExportData.altitude
                    // The imported elevation has no accuracy, so that part is null. A missing
                    // elevation sets altitude to null rather than keeping the converted value.
                    val altitude = if (elevation != null) ValueWithAccuracy(elevation.toDouble(), null) else null
                    val locationData = geoLocation.copy(altitude = altitude).toNewLocationData()
                    SavedLocationDataCompat(
                        createSavedLocation(locationData, LocationDataParams(result.partialExportData.name))
                    )
                }

                is RecordResult -> {
                    // Each record gets a fresh random id, so importing the same file twice
                    // produces distinct saved entries.
                    val id = UUID.randomUUID().toString()
                    SavedLocationDataCompat(result.exportData.toSavedLocation(id))
                }

                is FailedResult -> {
                    // A null placeholder keeps the list aligned one-to-one with the results.
                    SavedLocationDataCompat(null)
                }
            }
        }
        emitEvent(importedLocations, locations)
    }

    override fun exportTo(outUri: Uri) {
        launchTask(ExportSavedToUriTask(this, outUri, null))
    }

    override fun shareLocations(savedLocations: List<SavedLocationData>) {
        launchTask(ShareSavedLocationsTask(savedLocations, this, null))
    }

    override fun savePhoto(file: File, time: Long?, locationData: LocationData) {
        launchTask { SaveSavedPhotoTask(this@SavedViewModelImpl, file, time, locationData).run() }
    }

    override fun saveLocation(locationData: LocationData, params: LocationDataParams) {
        launchTask { SaveSavedLocationTask(this@SavedViewModelImpl, locationData, params).run() }
    }

    override fun selectTab(tab: SavedTab) {
        // Only persists the tab; selectedTab updates from the store's observe flow, not from this
        // call.
        dataStore.edit { PreferenceEdits(19, tab)(this) }
    }

    override fun selectLocation(savedLocation: SavedLocationData?) {
        launchTask(SelectSavedLocationTask(this, savedLocation, null))
    }

    override fun reload() {
        // Launched on viewModelScope directly rather than through launchTask.
        viewModelScope.launch(block = ReloadSavedTask(this, null))
    }

    override fun setSortType(sortType: SortType) {
        // The sort order is persisted in the preference store in the same way as the selected tab.
        dataStore.edit { PreferenceEdits(20, sortType)(this) }
    }

    /**
     * DataManager calls this only while the view model is registered, and onResumed runs the same
     * refresh task.
     */
    override fun onDataChanged() {
        launchTask { RefreshSavedTask(this@SavedViewModelImpl).run() }
    }

    override fun onDetached() {
        // Undoes the registration made in init; without it, DataManager keeps a reference to this
        // view model.
        dataManager.listeners.remove(this)
    }

    override fun onResumed() {
        launchTask { RefreshSavedTask(this@SavedViewModelImpl).run() }
    }

    override fun onStopped() {
        // filters is built from this registry, so resetting its data filters to an empty set on
        // each stop can also change both combined lists.
        valnoNixRegistry.setDataFilters(emptySet())
    }

    override fun confirm() {
        launchTask(ConfirmSavedTask(this, null))
    }

    override fun removeLocation(savedLocation: SavedLocationData) {
        launchTask(RemoveSavedLocationTask(this, savedLocation, null))
    }

    override fun updateLocations(index: Int, locationDataList: List<SavedLocationData>) {
        launchTask { UpdateSavedLocationsTask(this@SavedViewModelImpl, locationDataList, index).run() }
    }
}
