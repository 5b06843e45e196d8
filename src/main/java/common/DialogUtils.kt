package common

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dialog2.TextInputDialog
import presets.DialogPreset

object DialogUtils {
    /**
     * Shows a single-line text dialog (TextInputDialog) in [fragment]'s child manager under [tag],
     * its result set there under the same tag: [title], [hint] as the field's label, [text] as its
     * start, [inputType] for the keyboard, and the buttons of [preset].
     */
    fun showDialog(
        fragment: Fragment,
        tag: String,
        title: String?,
        hint: String,
        text: String?,
        inputType: Int,
        preset: DialogPreset,
    ) {
        val dialog = TextInputDialog()
        dialog.arguments = bundleOf(
            "title" to title,
            "hint" to hint,
            "text" to text,
            "inputType" to inputType,
            "positiveButtonText" to preset.positiveButtonText,
            "additionalArgs" to bundleOf(),
        )
        dialog.show(fragment.childFragmentManager, tag)
    }
}
