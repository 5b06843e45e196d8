/*
 * Asks the pager callback for the capture mode stored in the session state.
 */
package app.textphoto

import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment

suspend fun loadSelectedStyle(
    b: StylePreviewFragment
) {
    b.stylePagerCallback.request(b.viewModel().sessionState.value.captureMode)
}
