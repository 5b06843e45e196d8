package app.photo.preview

import app.photo.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import photo.model.PhotoRecord

/**
 * View model of the photo explorer (PreviewFragment): the photos, the page to show, whether
 * stamped photos are shown, and the toolbar's actions.
 */
abstract class PhotoExplorerBase : BaseViewModel() {

    /** Pages to show, by position. */
    abstract fun eventChannel(): MutableSharedFlow<Int>

    abstract fun listState(): MutableStateFlow<List<PhotoRecord>>

    /** Whether the stamped photos are shown. */
    abstract fun flowState(): StateFlow<Boolean>

    abstract fun loadPreviews()

    abstract fun selectPreview(i: Int)

    abstract fun sharePreview()

    abstract fun clearPreviews()

    fun onPageSelected(position: Int) = selectPreview(position)

    fun swapPhotoMode() = clearPreviews()

    fun shareImage() = sharePreview()
}
