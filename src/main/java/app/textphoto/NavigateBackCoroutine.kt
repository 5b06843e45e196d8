/*
 * Waits until the fragment's lifecycle is at least STARTED, then navigates up if a nav controller
 * is found.
 */
package app.textphoto

import androidx.lifecycle.withStarted
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import navigation.findNavControllerOrNull

suspend fun navigateBack(
    b: StylePreviewFragment
) {
    b.lifecycle.withStarted {
        b.findNavControllerOrNull()?.navigateUp()
    }
}
