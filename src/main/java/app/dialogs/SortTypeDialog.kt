/*
 * Shows the sort orders as a single-choice list, with the row given by the "currentSelection"
 * argument checked. Labels are built from SelectionOptions.entries in declaration order, so a row
 * index equals the entry's ordinal. Tapping a row writes that index back into the arguments before
 * closing with OkAction.
 */
package app.dialogs

import androidx.fragment.app.FragmentActivity
import app.R
import app.dialog2.DialogConfig
import app.dialog2.OkAction
import app.location.SelectionOptions
import app.location.format.LocationFormatter
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject

@Suppress("UNUSED")
class SortTypeDialog : BaseFragmentK() {
    @Inject
    lateinit var dataFormatter: LocationFormatter

    override fun createDialogConfig() = DialogConfig(
        title = getStringFromFragment(R.string.sort_locations, this),
        okButtonText = getStringFromFragment(R.string.save, this),
        cancelText = getStringFromFragment(R.string.cancel, this)
    )

    override fun createDialog(activity: FragmentActivity): MaterialAlertDialogBuilder {
        // Each label comes from the injected formatter's context. The when covers all six entries
        // with no else branch, so adding an entry fails to compile until it gets a label.
        val locationItems = SelectionOptions.entries.map { sortType ->
            with(dataFormatter) {
                when (sortType) {
                    SelectionOptions.NewToOld -> context.getString(R.string.sort_new_to_old)
                    SelectionOptions.OldToNew -> context.getString(R.string.sort_old_to_new)
                    SelectionOptions.AToZ -> context.getString(R.string.sort_a_to_z)
                    SelectionOptions.ZToA -> context.getString(R.string.sort_z_to_a)
                    SelectionOptions.DistanceAsc -> context.getString(R.string.sort_distance_asc)
                    SelectionOptions.DistanceDesc -> context.getString(R.string.sort_distance_desc)
                }
            }
        }.toTypedArray()
        // Throws if the argument is missing or is not an Int.
        val currentSelection = requireNotNull(requireArguments().get("currentSelection") as? Int) {
            "Bundle.getValue(currentSelection) returned null"
        }
        val builder = super.createDialog(activity)
        // Tapping a row finishes at once with OkAction and that row's index (as "currentSelection"
        // of the result), without waiting for the save button.
        builder.setSingleChoiceItems(locationItems, currentSelection) { _, which ->
            requireArguments().putInt("currentSelection", which)
            navigateUp(OkAction)
        }
        return builder
    }
}
