package app.photo.preview

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import photo.model.PhotoSource

/**
 * View model of the photo viewer: the photo it shows.
 */
internal abstract class PreviewViewModel : ViewModel() {
    abstract fun photoSource(): StateFlow<PhotoSource?>
}
