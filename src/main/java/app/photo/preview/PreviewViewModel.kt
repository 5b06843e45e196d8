package app.photo.preview

import app.photo.base.BaseViewModel
import kotlinx.coroutines.flow.StateFlow
import photo.model.PhotoSource

/**
 * View model of the photo viewer: the photo it shows.
 */
internal abstract class PreviewViewModel : BaseViewModel() {
    abstract fun photoSource(): StateFlow<PhotoSource?>
}
