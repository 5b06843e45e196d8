package alert

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import dialog.showDialog

/**
 * Asks [message] with a [positive] and a [negative] button in a dialog tagged [tag] beside
 * [fragment]; either button sets the fragment result under [tag].
 */
fun showAlertDialog(fragment: Fragment, tag: String, message: String, positive: String, negative: String) {
    fragment.showDialog<AlertDialog>(
        tag,
        bundleOf("message" to message, "positive" to positive, "negative" to negative)
    )
}

/**
 * Shows the arguments "message", "positive" and "negative".
 */
class AlertDialog : DialogFragment() {

    override fun createDialogConfig(): DialogConfig {
        val args = requireArguments()
        return DialogConfig(
            message = args.getString("message"),
            positiveText = args.getString("positive"),
            negativeText = args.getString("negative"),
        )
    }
}
