package app.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dialog2.TextInputDialog
import presets.DialogPreset

/**
 * The auth library's text dialogs: shown in the fragment's own (parent) manager, so their result
 * reaches the fragment's result listener under the same tag.
 */
object DialogFactory {
    /**
     * Shows a text dialog of [inputType] under [tag]: [title], [message] as the field's label,
     * [text] as its start and the buttons of [preset]; [hint] is the field's placeholder.
     */
    fun show(inputType: Int, preset: DialogPreset, fragment: Fragment, tag: String, title: String, message: String, text: String, hint: String) {
        if (!fragment.isAdded) return
        val dialog = TextInputDialog()
        dialog.arguments = bundleOf(
            "title" to title,
            "hint" to message,
            "text" to text.ifEmpty { null },
            "inputType" to inputType,
            "positiveButtonText" to preset.positiveButtonText,
            "additionalArgs" to bundleOf("placeholder" to hint),
        )
        dialog.show(fragment.parentFragmentManager, tag)
    }
}
