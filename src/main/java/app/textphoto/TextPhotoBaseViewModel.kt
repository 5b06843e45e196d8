package app.textphoto

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

    /** Loads the styles again. */
    abstract fun refresh()

    /** Adds a style named [name] and selects it. */
    abstract fun renameItem(name: String)

    /** Keeps [index] as the current page. */
    abstract fun onItemSelected(index: Int)

    val styles: StateFlow<List<DrawableStyle>>
        get() = uiState

    val dynamicData: StateFlow<DynamicDataBundle>
        get() = sessionState

    /** Keeps [position] as the current page and loads the styles again. */
    fun refresh(position: Int) {
        onItemSelected(position)
        refresh()
    }

    /** The new style's name from the name dialog ("text"); a dialog left without a name adds none. */
    fun onStyleNameResult(result: Bundle) {
        result.getString("text")?.takeIf { it.isNotBlank() }?.let { renameItem(it) }
    }

    fun launchInBackground(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }
}
