/*
 * Shows the "items" argument strings as a list under the "title" argument and returns the picked
 * string.
 */
package app.dialogs

import android.os.Bundle
import androidx.core.os.bundleOf
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import app.dialog2.ParameterizedAction
import app.R
import app.maps.binder.ViewUtils.Companion.getStringFromFragment

class ListPickerDialog : BaseFragmentG() {
    override fun createDialogConfig(): DialogConfig {
        // Throws IllegalArgumentException when "title" or "items" is absent.
        return DialogConfig(
            title = requireArguments()["title"] as? String ?: throw IllegalArgumentException("Bundle.getValue(title) returned null"),
            actionNegative = getStringFromFragment(R.string.cancel, this@ListPickerDialog),
            items = requireArguments()["items"] as? List<String> ?: throw IllegalArgumentException("Bundle.getValue(items) returned null")
        )
    }

    override fun buildResult(action: NavAction): Bundle {
        return bundleOf(
            Pair("selectedValue", (action as? ParameterizedAction).let {
                it?.index?.let {
                    // Looks the index up in the same list. An action that is not a
                    // ParameterizedAction, a null index, or an index out of range, such as 3 with
                    // three items, gives null.
                    arguments?.getStringArrayList("items")?.getOrNull(it)
                }
            })
        )
    }
}
