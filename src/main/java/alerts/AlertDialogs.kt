package alerts

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment

/**
 * The app's question dialogs: a title and a message with a positive and a negative button.
 */
object AlertDialogs {

    /**
     * Shows the dialog in [fragment]'s child manager under [tag]; the button chosen is handed back
     * as the result under [tag] (see [DialogFragment.navigateUp]). A dialog already there under the
     * tag is shown again instead of a second one.
     */
    @JvmStatic
    fun show(fragment: Fragment, tag: String, title: String, message: String, positiveText: String, negativeText: String) {
        val manager = fragment.childFragmentManager
        val dialog = manager.findFragmentByTag(tag) as AlertDialog?
            ?: AlertDialog().apply {
                arguments = bundleOf(
                    "title" to title,
                    "message" to message,
                    "positiveText" to positiveText,
                    "negativeText" to negativeText,
                )
            }
        dialog.show(manager, fragment, tag)
    }
}

/**
 * Shows the arguments "title" and "message" with the buttons "positiveText" and "negativeText".
 */
class AlertDialog : DialogFragment() {
    override fun createDialogConfig(): DialogConfig {
        val args = requireArguments()
        return DialogConfig(
            title = args.getString("title"),
            message = args.getString("message"),
            positiveText = args.getString("positiveText"),
            negativeText = args.getString("negativeText"),
        )
    }
}
