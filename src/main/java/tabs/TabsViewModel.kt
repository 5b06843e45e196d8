package tabs

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.LocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.location.SavedLocationDataCompat
import app.download.AppSettings
import app.location.SelectionOptions
import app.location.SortType
import app.saved.CheckSavedListTask
import app.saved.ImportPhotoTask
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import app.maps.binder.ViewUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * View model of the saved-locations screen (savedscreen.SavedViewModel), as its tab screen binding
 * (app.ui.databinding.TabScreenBinding) and SavedFragment read it: the saved lists and their
 * summary, the selected tab (a saved location's kind), the filters, the refresh state and the
 * locations read from an imported file, and the screen's actions. What its tasks show (errors,
 * success and warning texts, intents to start) goes to the fragment showing it, which collects
 * [screenActions], [successMessages] and [warningMessages] (savedscreen.BindingFragment).
 */
abstract class TabsViewModel : ViewModel() {
    /** Whether the screen's header shows; the binding hides it while false. */
    @JvmField
    val headerVisible: StateFlow<Boolean> = MutableStateFlow(false)

    /** The saved locations selected in the list; the footer shows while there are any. */
    private val selectedItems = MutableStateFlow<Set<Any>>(emptySet())

    fun getSelectedItems(): StateFlow<Set<Any>> = selectedItems

    abstract val messages: MutableSharedFlow<Any>
    abstract val filters: StateFlow<*>
    abstract val selectedLocation: MutableStateFlow<SavedLocationData?>
    abstract val itemsState: StateFlow<*>
    abstract val summaryState: StateFlow<*>
    abstract val importedLocations: MutableSharedFlow<List<SavedLocationDataCompat>>
    abstract val selectedTab: StateFlow<SavedTab>
    abstract val isRefreshing: MutableStateFlow<Boolean>

    abstract fun exportTo(outUri: Uri)

    abstract fun shareLocations(savedLocations: List<SavedLocationData>)

    abstract fun savePhoto(file: File, time: Long?, locationData: LocationData)

    abstract fun saveLocation(locationData: LocationData, params: LocationDataParams)

    abstract fun selectTab(tab: SavedTab)

    abstract fun selectLocation(savedLocation: SavedLocationData?)

    abstract fun reload()

    abstract fun setSortType(sortType: SortType)

    abstract fun onResumed()

    abstract fun onStopped()

    abstract fun confirm()

    abstract fun removeLocation(savedLocation: SavedLocationData)

    abstract fun updateLocations(index: Int, locationDataList: List<SavedLocationData>)

    /**
     * Imports the locations of the file at [uri] (the import picker's result): they come back in
     * importedLocations for the screen to confirm (app.saved.ImportPhotoTask).
     */
    fun importPhoto(uri: Uri) {
        launchTask { ImportPhotoTask(this@TabsViewModel as SavedViewModelImpl, uri).run() }
    }

    /**
     * Saves the imported locations the import confirmation hands back (its "routing_data", a list of
     * SavedLocationDataCompat): app.saved.CheckSavedListTask.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateSavedLocations(locations: List<*>) {
        launchTask { CheckSavedListTask(locations as List<SavedLocationDataCompat>, this@TabsViewModel as SavedViewModelImpl).run() }
    }

    /** Orders the lists as the sort dialog's [selector] says ([setSortType]). */
    fun applySelection(selector: SelectionOptions) {
        setSortType(
            when (selector) {
                SelectionOptions.NewToOld -> SortType.NEW_TO_OLD
                SelectionOptions.OldToNew -> SortType.OLD_TO_NEW
                SelectionOptions.AToZ -> SortType.A_TO_Z
                SelectionOptions.ZToA -> SortType.Z_TO_A
                SelectionOptions.DistanceAsc -> SortType.DISTANCE_ASC
                SelectionOptions.DistanceDesc -> SortType.DISTANCE_DESC
            }
        )
    }

    /** Clears the search filters (the registry the filters come from). */
    fun clearFilters() {
        (this as SavedViewModelImpl).valnoNixRegistry.setDataFilters(emptySet())
    }

    /** The saved photo results (app.saved.SaveLocationTask), for the screen's photo dialog. */
    val drawResultFlow = MutableSharedFlow<Any?>()

    /** The state of the locations' remote source (app.saved.ObserveSettingsTask). */
    val providerState = MutableStateFlow<Any?>(null)

    /** What the showing fragment is to do, in order. */
    val screenActions = MutableSharedFlow<(Fragment) -> Unit>(extraBufferCapacity = 16)

    /** Texts the screen shows as success messages. */
    val successMessages = MutableSharedFlow<String>(extraBufferCapacity = 16)

    /** Texts the screen shows as warnings. */
    val warningMessages = MutableSharedFlow<String>(extraBufferCapacity = 16)

    /** Hands [message] to the screen through [messages] ([successMessages] or [warningMessages]). */
    suspend fun postMessage(messages: MutableSharedFlow<String>, message: String) = messages.emit(message)

    /** Shows [error] in the app's error dialog with [message]. */
    fun showError(message: String, error: Throwable) {
        screenActions.tryEmit { ViewUtils.showErrorFragment(it, message, error) }
    }

    /** Starts [intent] from the screen; an intent no app handles shows an error instead. */
    fun sendIntent(intent: Intent) {
        screenActions.tryEmit { ViewUtils.startActivitySafely(it.requireActivity(), intent) }
    }

    /** The app's text [id]. */
    fun getString(id: Int): String = AppSettings.getResourceString(id)

    /** Runs a task of the screen in the view model's scope, so it goes on when the view is gone. */
    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** Hands [value] to the collectors of [flow], waiting for them. */
    suspend fun <T> emitEvent(flow: MutableSharedFlow<T>, value: T) = flow.emit(value)
}
