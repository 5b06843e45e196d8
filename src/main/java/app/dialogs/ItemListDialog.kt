/*
 * Shows a list built from the "title" and "items" arguments with a cancel button. Whatever action
 * closes it, the result bundle carries the "additionalArgs" argument back unchanged under the same
 * key.
 */
package app.dialogs

import android.os.Bundle
import androidx.core.os.bundleOf
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import app.R
import app.maps.binder.ViewUtils.Companion.getStringFromFragment

@Suppress("UNUSED")
class ItemListDialog : BaseFragmentE() {

    override fun createDialogConfig() = DialogConfig(
        title = requireNotNull(requireArguments().get("title") as? String) {
            "Bundle.getValue(title) returned null"
        },
        cancelText = getStringFromFragment(R.string.cancel, this),
        items = requireNotNull(requireArguments().get("items") as? List<Any?>) {
            "Bundle.getValue(items) returned null"
        },
    )

    override fun buildResult(action: NavAction): Bundle = bundleOf(
        "additionalArgs" to additionalArgs
    )

    /**
     * Throws when "additionalArgs" is absent or null, so every caller has to supply it even though
     * the dialog never reads it.
     */
    private val additionalArgs: Any
        get() = requireNotNull(requireArguments().get("additionalArgs")) {
            "Bundle.getValue(additionalArgs) returned null"
        }
}
