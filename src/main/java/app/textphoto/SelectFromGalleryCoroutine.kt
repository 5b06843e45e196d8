/*
 * Asks the pager callback for a capture in SelectFromGallery mode.
 */
package app.textphoto

import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import drawable.CaptureMode

suspend fun selectFromGallery(
    b: StylePreviewFragment
) {
    b.stylePagerCallback.request(CaptureMode.SelectFromGallery)
}
