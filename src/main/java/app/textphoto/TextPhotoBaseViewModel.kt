package app.textphoto

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datastore.SharedPreferencesDataStore
import app.files.PreferenceKeys
import drawable.CaptureMode
import drawable.DrawableStyle
import drawable.DynamicDataBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Base of the text-photo preview's view model (the preview names it BaseViewModel): the styles on
 * offer ([uiState], read by the preview as [styles]), the photo's session ([sessionState], read as
 * [dynamicData]), the selected style's events and the current page.
 */
abstract class TextPhotoBaseViewModel : ViewModel() {
    abstract val eventChannel: MutableSharedFlow<DrawableStyle>
    abstract val uiState: MutableStateFlow<List<DrawableStyle>>
    abstract val sessionState: MutableStateFlow<DynamicDataBundle>
    abstract val dataFlow: StateFlow<*>

    /** The text-photo store ("text_photo_lib"): the current page and the camera choice. */
    abstract val dataStore: SharedPreferencesDataStore

    /** Loads the styles again. */
    abstract fun refresh()

    /** Adds a style named [name] and selects it. */
    abstract fun renameItem(name: String)

    /** Keeps [index] as the current page. */
    abstract fun onItemSelected(index: Int)

    /** Loads the photo's styles again and emits the one with [selectedStyleId] as selected. */
    abstract suspend fun applySelection(selectedStyleId: Long?)

    val styles: StateFlow<List<DrawableStyle>>
        get() = uiState

    val dynamicData: StateFlow<DynamicDataBundle>
        get() = sessionState

    /** The styles the pager last reported a page of. */
    private var pagedStyles: List<DrawableStyle>? = null

    /**
     * Keeps [position] as the current page and loads the styles again. The first page reported for
     * a new list of styles (none yet, or another list) is the pager's reset to page 0, not a
     * choice: the page kept from before stays, for the preview to move to.
     */
    fun refresh(position: Int) {
        if (uiState.value.isNotEmpty() && pagedStyles === uiState.value) onItemSelected(position)
        pagedStyles = uiState.value
        refresh()
    }

    /** The new style's name from the name dialog ("text"); a dialog left without a name adds none. */
    fun onStyleNameResult(result: Bundle) {
        result.getString("text")?.takeIf { it.isNotBlank() }?.let { renameItem(it) }
    }

    /** The styles shown under the pager to pick from: every style on offer for the photo. */
    val similarStyles: StateFlow<List<DrawableStyle>>
        get() = uiState

    /** Switches the photo between the app's camera and the system camera. */
    fun onCameraModeClicked() {
        val session = sessionState.value
        sessionState.value = session.copy(
            captureMode = if (session.captureMode == CaptureMode.InsideTheApp) CaptureMode.SystemCamera else CaptureMode.InsideTheApp
        )
    }

    /** Switches the photo between a camera shot and a photo picked from the gallery. */
    fun onChangeMediaClicked() {
        val session = sessionState.value
        sessionState.value = session.copy(
            captureMode = if (session.captureMode == CaptureMode.SelectFromGallery) CaptureMode.InsideTheApp else CaptureMode.SelectFromGallery
        )
    }

    /**
     * Keeps the other camera (front or back) in the text-photo store; the camera takes it when it
     * is next set up.
     */
    fun onFlipCameraClicked() {
        val front = PreferenceKeys.isCameraFront(dataStore.asReader())
        dataStore.edit { put(PreferenceKeys.IS_CAMERA_FRONT, !front) }
    }

    /** Moves on to the next style on offer, after the last back to the first. */
    fun onCyclePresetsClicked() {
        val count = uiState.value.size
        if (count == 0) return
        val current = dataFlow.value as? Int ?: 0
        onItemSelected((current + 1) % count)
    }

    /** The shutter's requests for a photo, which the preview takes in the session's capture mode. */
    val captureEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Asks the preview for a photo when a style is on offer for it. */
    fun onTakeScreenshotClicked() {
        if (uiState.value.getOrNull(dataFlow.value as? Int ?: 0) == null) return
        captureEvents.tryEmit(Unit)
    }

    fun launchInBackground(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }
}
