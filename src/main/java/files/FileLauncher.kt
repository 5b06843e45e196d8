package files

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Opens what the saved locations' screens hand on: the search screen's arguments and the
 * confirmation dialogs.
 */
class FileLauncher {

    /** The search screen's arguments: the [query] it opens with. */
    fun buildSearchArgs(query: String): Bundle = bundleOf("query" to query)

    companion object {
        /**
         * Shows a confirmation in [fragment]'s child manager under [tag]: [title] (none when null),
         * [message], a [confirmText] button and, when [cancelText] is given, a cancel button. Its result carries
         * [additionalArgs] under "additionalArgs". [flags] is the compiled default-argument mask.
         */
        @JvmStatic
        fun confirm(
            flags: Int,
            additionalArgs: Bundle,
            fragment: Fragment,
            tag: String,
            title: String?,
            message: String,
            confirmText: String,
            cancelText: String?,
        ) {
            // A detached fragment has no usable child manager, so nothing is shown.
            if (!fragment.isAdded) return
            val manager = fragment.childFragmentManager
            val owner: LifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrDefault(fragment)
            val dialog = manager.findFragmentByTag(tag) as ConfirmDialog? ?: ConfirmDialog().apply {
                arguments = bundleOf(
                    "title" to title,
                    "message" to message,
                    "confirmText" to confirmText,
                    "cancelText" to cancelText,
                    "additionalArgs" to additionalArgs,
                )
            }
            dialog.show(manager, owner, tag)
        }

        /**
         * [confirm] as the saved screen's menu calls it (SavedMenuClick, "DeleteAllConfirmDialog"):
         * no payload and no title when they are null.
         */
        @JvmStatic
        fun showConfirmDialog(
            flags: Int,
            additionalArgs: Bundle?,
            fragment: Fragment,
            tag: String,
            title: String?,
            message: String,
            confirmText: String,
            cancelText: String,
        ) = confirm(flags, additionalArgs ?: Bundle(), fragment, tag, title, message, confirmText, cancelText)
    }
}

/** The dialog [FileLauncher.confirm] shows. */
class ConfirmDialog : DialogFragment() {
    override fun createDialogConfig(): DialogConfig {
        val args = requireArguments()
        return DialogConfig(
            title = args.getString("title"),
            message = args.getString("message"),
            positiveText = args.getString("confirmText"),
            negativeText = args.getString("cancelText"),
        )
    }
}
