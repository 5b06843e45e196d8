/*
 * Builds an OK-only dialog from the required string arguments "title" and "message".
 */
package dialog

import app.dialog2.DialogConfig
import app.dialog2.DialogFragment

/**
 * Shows the arguments "title" and "message" with an OK button.
 */
class InfoDialog : DialogFragment() {

    override fun createDialogConfig(): DialogConfig {
        // A missing or non-String value throws IllegalArgumentException when the config is built,
        // so the dialog never shows partly filled.
        val title = requireArguments()["title"] as? String ?: throw IllegalArgumentException("Bundle.getValue(title) returned null")
        val message = requireArguments()["message"] as? String ?: throw IllegalArgumentException("Bundle.getValue(message) returned null")
        return DialogConfig(
            title = title,
            message = message,
            positiveText = getString(android.R.string.ok),
        )
    }
}
