/*
 * Shows the tutorial if needed, and when that returns a failure, opens an error screen with the
 * tutorial error string and the exception.
 */
package app.textphoto

import app.R
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import app.maps.binder.ViewUtils

suspend fun requestStyle(
    b: StylePreviewFragment
) {
    b.showTutorialIfNeeded().exceptionOrNull()?.let { error ->
        ViewUtils.showErrorFragment(
            b,
            ViewUtils.getStringFromFragment(
                R.string.style_preview_tutorial_error,
                b,
            ),
            e = error
        )
    }
}
