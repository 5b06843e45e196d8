package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

/**
 * A message with a title and an OK button.
 */
class SimpleDialog : BaseDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(DESCRIPTION))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"

        fun createArguments(title: String, description: String) =
            bundleOf(TITLE to title, DESCRIPTION to description)

        /**
         * Shown in the fragment's child fragment manager; a dialog already there under the
         * "SimpleDialog" tag is shown again as it is.
         */
        fun show(fragment: Fragment, title: String, description: String) {
            val fm = fragment.childFragmentManager
            val dialog = fm.findFragmentByTag("SimpleDialog") as SimpleDialog?
                ?: SimpleDialog().apply { arguments = createArguments(title, description) }
            dialog.show(fm, fragment.lifecycleScope, "SimpleDialog")
        }
    }
}
