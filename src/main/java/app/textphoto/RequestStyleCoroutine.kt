package app.textphoto

import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import app.maps.binder.ViewUtils

suspend fun requestStyle(
    b: StylePreviewFragment
) {
    // Only a failed result shows an error screen; on success nothing more happens here.
    b.showTutorialIfNeeded().exceptionOrNull()?.let { error ->
        ViewUtils.showErrorFragment(
            b,
            ViewUtils.getStringFromFragment(
                2132017638,
                b,
            ),
            e = error
        )
    }
}
