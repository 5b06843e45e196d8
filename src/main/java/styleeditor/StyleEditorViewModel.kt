package styleeditor

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import drawable.DrawableStyle
import drawable.DynamicData
import drawable.DynamicDataBundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.textstyle.ResultCache
import kotlinx.coroutines.flow.StateFlow
import model.TextData

/**
 * The style editor's state: the style being edited ("style") and the photo's location data
 * ("dynamicDataBundle"), both from the screen's arguments, and the slider or dialog tool in use
 * (0 size, 1 font, 2 rotation, 3 colour; null for none).
 */
class StyleEditorViewModel(stateHandle: SavedStateHandle) : ViewModel() {

    private val style: DrawableStyle = stateHandle.get<DrawableStyle>("style")
        ?: throw IllegalArgumentException("Required value was null.")

    /** The texts of the style as it was opened. */
    val texts: StateFlow<List<TextData>> = MutableStateFlow(style.drawableTexts)

    /** The photo's location data, whose texts the style's data texts show. */
    val selectedTexts: StateFlow<List<DynamicData>> = MutableStateFlow(
        stateHandle.get<DynamicDataBundle>("dynamicDataBundle")?.dynamicDataList ?: emptyList()
    )

    private val _selectedTool = MutableStateFlow<Int?>(null)
    val selectedTool: StateFlow<Int?> = _selectedTool

    private val _editorState = MutableStateFlow(style)

    /** The style as last saved: the opened one until [saveStyle] runs. */
    val editorState: StateFlow<DrawableStyle> = _editorState

    private val _selectedText = MutableStateFlow<TextData?>(null)

    /** The text the tools work on; with none ([selectText] null) no tool stays in use. */
    val selectedText: StateFlow<TextData?> = _selectedText

    fun selectText(text: TextData?) {
        _selectedText.value = text
        if (text == null) {
            _selectedTool.value = null
        }
    }

    fun selectTool(tool: Int?) {
        _selectedTool.value = tool
    }

    private val styles = ResultCache(capacity = 10)

    /** Tells once the edited style is stored. */
    val saved = MutableSharedFlow<DrawableStyle>(extraBufferCapacity = 1)

    /** Keeps [texts] as the style's texts and stores the style for the next photos. */
    fun saveStyle(texts: List<TextData>) {
        _editorState.value = style.copy(drawableTexts = texts)
        viewModelScope.launch {
            _editorState.value = styles.resolve(_editorState.value)
            saved.emit(_editorState.value)
        }
    }
}
