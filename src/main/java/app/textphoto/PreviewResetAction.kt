/*
 * A function object that calls updatePreview on the fragment whatever its branch number;
 * PreviewClickListener passes one as the step after permission.
 */
package app.textphoto

import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment

class PreviewResetAction(
    val b: StylePreviewFragment,
    val branch: Int
) : () -> Unit {

    override fun invoke() {

        when (branch) {

            0 -> {
                b.updatePreview()
            }

            else -> {
                b.updatePreview()
            }
        }
    }
}
