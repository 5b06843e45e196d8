package alert

import alerts.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dialog.showDialog

/**
 * Asks [message] with a [positive] and a [negative] button in the app's question dialog
 * ([AlertDialog], without a title) tagged [tag] beside [fragment]; either button sets the fragment
 * result under [tag].
 */
fun showAlertDialog(fragment: Fragment, tag: String, message: String, positive: String, negative: String) {
    fragment.showDialog<AlertDialog>(
        tag,
        bundleOf("message" to message, "positiveText" to positive, "negativeText" to negative)
    )
}
