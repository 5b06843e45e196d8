/*
 * Passes dialog results back to a StyleEditorFragment, with the constructor's type choosing the
 * handler. Type 0 saves the drawable view's texts on OkAction, or calls o() on the fragment's
 * navigation controller when one is found on EditAction. Type 1 deletes the style on OkAction. Any
 * other type adds a text built from the returned string, or shows a message when the string is
 * null.
 */
package styleeditor

import android.os.Bundle
import app.dialog2.EditAction
import app.dialog2.NavAction
import app.dialog2.OkAction
import app.maps.binder.ViewUtils
import app.navigation.NavigationUtils
import com.quanoria.android.apps.text.photo.lib.android.R
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment

class StyleEditorCallback(
    val fragment: StyleEditorFragment,
    val type: Int,
) : (Any?, Any?) -> Unit {
    /**
     * value and args are cast without checks, so a result of another type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?, args: Any?) {
        when (this.type) {
            0 -> {
                val delete = value as NavAction
                val bundle = args as Bundle
                if (delete == OkAction) {
                    this.fragment.getViewModel()
                        .saveTexts(this.fragment.getDrawableView().texts)
                } else if (delete == EditAction) {
                    NavigationUtils.findNavControllerOrNull(this.fragment)?.o()
                }
            }
            1 -> {
                val delete2 = value as NavAction
                val bundle2 = args as Bundle
                if (delete2 == OkAction) {
                    this.fragment.getViewModel().deleteStyle()
                }
            }
            else -> {
                val dynamicContentTags = value as String?
                val bundle3 = args as Bundle
                if (dynamicContentTags != null) {
                    this.fragment.getDrawableView().addText(
                        this.fragment.getViewModel().createText(dynamicContentTags),
                        this.fragment.getViewModel().getDynamicData().value.associate { it.key to it.text },
                    )
                } else {
                    ViewUtils.showInfoMessage(
                        this.fragment,
                        ViewUtils.getStringFromFragment(R.string.static_text_empty_dialog, this.fragment),
                    )
                }
            }
        }
    }
}
