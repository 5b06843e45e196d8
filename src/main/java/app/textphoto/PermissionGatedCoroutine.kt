/*
 * Runs onGranted only when the suspending request on the fragment's navController returns true.
 */
package app.textphoto

import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment

suspend fun permissionGated(
    b: StylePreviewFragment,
    onGranted: () -> Unit
) {
    if (b.navController.request()) {
        onGranted()
    }
}
