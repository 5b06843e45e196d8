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
        // Items follow SelectionOptions.entries order, so the index returned as `which` is the
        // option's ordinal. The `when` is exhaustive, so a new option won't compile until it gets
        // a label here.
        val locationItems = SelectionOptions.entries.map { sortType ->
            with(dataFormatter) {
                when (sortType) {
                    SelectionOptions.GROUP_NAME -> context.getString(R.string.group_name)
                    SelectionOptions.LOCATION_NAME -> context.getString(R.string.location)
                    SelectionOptions.DATE_SAVED -> context.getString(R.string.date_saved)
                    SelectionOptions.COORDINATE -> context.getString(R.string.lat_lng)
                    SelectionOptions.ALTITUDE -> context.getString(R.string.altitude)
                    SelectionOptions.COUNTRY -> context.getString(R.string.country)
                }
            }
        }.toTypedArray()
        // A missing or non-Int "currentSelection" throws IllegalArgumentException. The value is
        // the preselected row in locationItems.
        val currentSelection = requireNotNull(requireArguments().get("currentSelection") as? Int) {
            "Bundle.getValue(currentSelection) returned null"
        }
        val builder = super.createDialog(activity)
        // Tapping a row finishes at once with OkAction and that row's index, without waiting for
        // the save button.
        builder.setSingleChoiceItems(locationItems, currentSelection) { _, which ->
            navigateUp(OkAction, which)
        }
        return builder
    }
}
