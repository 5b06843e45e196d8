package app.photo.preview

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The photo explorer's state shared by its pages: whether the page shown is at its original scale
 * (the pager swipes only then).
 */
internal class PreviewHostViewModel : ViewModel() {
    val isAtOriginalScale = MutableStateFlow(true)
}
