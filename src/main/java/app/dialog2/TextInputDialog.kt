/*
 * Single-line text entry dialog built from arguments: title, inputType and hint are required,
 * while text and positiveButtonText are optional. additionalArgs must also be present and is
 * passed back unchanged. createContentView fills the inflated layout before it is shown.
 * buildResult reads the edit field back and returns the trimmed text together with additionalArgs.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.R
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A dialog that lets the user enter a single line of text.
 */
class TextInputDialog : DialogFragment() {

    override fun createDialogConfig(): DialogConfig {
        val currentBundle = requireArguments()
        val title = currentBundle["title"] as? String ?: throw IllegalArgumentException("Bundle.getValue(title) returned null")
        // Falls back to the save string when no label, or a non-String one, is supplied.
        val positiveButtonText =
            currentBundle["positiveButtonText"] as? String
                ?: getStringFromFragment(R.string.save, this)
        val negativeButtonText =
            getStringFromFragment(R.string.cancel, this)

        return DialogConfig(
            title = title,
            positiveText = positiveButtonText,
            negativeText = negativeButtonText,
            layoutResId = R.layout.dialog_text_input,
        )
    }

    /**
     * Touches the view only when the base class returns one. Both lookups assert non-null, so the
     * layout must contain editText and textInputLayout.
     */
    override fun createContentView(activity: FragmentActivity): View? {
        val view = super.createContentView(activity)

        view?.let {
            val editText = it.findViewById<TextInputEditText>(R.id.editText)!!

            val currentText = requireArguments()["text"] as? String

            // A missing text argument passes null, which leaves the field empty.
            editText.setText(currentText, TextView.BufferType.NORMAL)

            // Must be stored as an Int; anything else throws IllegalArgumentException.
            val inputType = requireArguments()["inputType"] as? Int ?: throw IllegalArgumentException("Bundle.getValue(inputType) returned null")

            editText.inputType = inputType

            val inputLayout = it.findViewById<TextInputLayout>(R.id.textInputLayout)!!

            inputLayout.hint =
                // A TextInputLayout uses the 'hint' to provide the label/placeholder.
                requireArguments()["hint"] as? String ?: throw IllegalArgumentException("Bundle.getValue(hint) returned null")
        }
        return view
    }

    /**
     * The action is not checked, so cancel returns the same bundle shape as save.
     */
    override fun buildResult(action: NavAction): Bundle {
        // Trimmed input, or null when nothing but whitespace was entered
        val editText = dialog?.findViewById<EditText>(R.id.editText)
        // Example: "  Paris  " becomes "Paris", while "   " becomes null.
        val enteredText = editText?.editableText?.toString()?.trim()?.takeIf { !it.isBlank() }

        val currentBundle = requireArguments()

        // Required, and echoed into the result unchanged.
        val additionalArgs = currentBundle["additionalArgs"] ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null")

        return bundleOf(
            "text" to enteredText,
            "additionalArgs" to additionalArgs,
        )
    }
}
