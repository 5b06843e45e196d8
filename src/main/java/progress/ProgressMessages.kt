package progress

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A dialog that shows the argument "message" while work runs; it cannot be cancelled by the user.
 */
class ProgressMessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString("message"))
            .create()
    }
}

/**
 * Shows [message] in a progress dialog tagged [tag], replacing the message of one already shown.
 */
fun logMessage(activity: FragmentActivity, tag: String, message: String) {
    val fragmentManager = activity.supportFragmentManager
    val existing = fragmentManager.findFragmentByTag(tag) as ProgressMessageDialog?
    if (existing != null) {
        (existing.dialog as AlertDialog?)?.setMessage(message)
        return
    }
    ProgressMessageDialog().apply { arguments = bundleOf("message" to message) }
        .showNow(fragmentManager, tag)
}

/**
 * Dismisses the progress dialog tagged [tag], if one is shown.
 */
fun clearPendingErrors(activity: FragmentActivity, tag: String) {
    (activity.supportFragmentManager.findFragmentByTag(tag) as ProgressMessageDialog?)?.dismissAllowingStateLoss()
}
