/*
 * Lets the user edit a name and a tags string in a dialog with confirm and cancel actions.
 * createContentView fills both fields from the "name" and "tags" arguments, and buildResult reads
 * them back and returns them alongside the "additionalArgs" bundle from the arguments.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import androidx.fragment.app.FragmentActivity
import app.R
import app.maps.binder.ViewUtils.Companion.getStringFromFragment

class EditNameTagsDialog : BaseFragmentH() {
    override fun createDialogConfig(): DialogConfig {
        return DialogConfig(
            title = getStringFromFragment(R.string.edit, this@EditNameTagsDialog),
            contentLayoutId = R.layout.dialog_edit_name_tags,
            actionPositive = getStringFromFragment(R.string.confirm, this@EditNameTagsDialog),
            actionNegative = getStringFromFragment(R.string.cancel, this@EditNameTagsDialog)
        )
    }

    override fun createContentView(activity: FragmentActivity): View? {
        return super.createContentView(activity)?.apply {
            // A missing or non-String argument gives null here, which leaves the field empty.
            findViewById<EditText>(R.id.name)!!.setText(requireArguments()["name"] as? String)
            findViewById<EditText>(R.id.tags)!!.setText(requireArguments()["tags"] as? String)
        }
    }

    override fun buildResult(action: NavAction): Bundle {
        // Blank text such as "  " becomes null, as does an absent view, so the result never
        // carries whitespace-only values.
        val name = dialog?.findViewById<EditText>(R.id.name)?.editableText?.toString()?.let {
            it.takeUnless { it.isBlank() }
        }
        val tags = dialog?.findViewById<EditText>(R.id.tags)?.editableText?.toString()?.let {
            it.takeUnless { it.isBlank() }
        }
        // Throws IllegalArgumentException if the arguments lack an "additionalArgs" Bundle.
        return bundleOf(
            Pair(
                "additionalArgs",
                requireArguments()["additionalArgs"] as? Bundle
                    ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null")
            ),
            Pair("name", name),
            Pair("tags", tags)
        )
    }
}
