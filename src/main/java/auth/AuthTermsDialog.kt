package auth

import app.R
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment

/**
 * Asks the user to accept the terms before signing up. The argument "mMode" (the login mode) is
 * handed back with the result, which the listener acts on only when OK was chosen.
 */
class AuthTermsDialog : DialogFragment() {

    override fun createDialogConfig(): DialogConfig =
        DialogConfig(
            title = getString(R.string.auth_terms_title),
            message = getString(R.string.auth_terms_message),
            positiveText = getString(android.R.string.ok),
            negativeText = getString(android.R.string.cancel),
        )
}
