/*
 * Edits the address of a drawn location. The DrawResultWithLocationData comes in under the
 * "drawResultWithLocationData" argument and goes back under the same key in the result bundle.
 * createContentView writes the current address into four EditTexts, and buildResult reads them
 * back. Only OkAction puts the edited address into the result. Any other action returns the
 * original location data unchanged, so edits made before a cancel are dropped.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.R
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import app.dialog2.OkAction
import app.location.DrawResultWithLocationData
import app.location.LocationAddress
import app.location.NewLocationData
import app.location.SavedLocationData
import app.maps.binder.ViewUtils.Companion.getStringFromFragment

@Suppress("UNUSED")
class CoordinateEditDialog : BaseFragmentC() {
    override fun createDialogConfig() = DialogConfig(
        title = getStringFromFragment(R.string.edit_coordinates, this),
        okButtonText = getStringFromFragment(R.string.save, this),
        cancelText = getStringFromFragment(R.string.cancel, this),
        contentLayoutId = R.layout.coordinate_edit_dialog
    )

    /**
     * If the parent returns no view, nothing is prefilled. The !! calls throw if the content
     * layout lacks any of the four field ids.
     */
    override fun createContentView(activity: FragmentActivity): View? = super.createContentView(activity)?.apply {
        val coordinateResult = coordinateResult
        val locationData = coordinateResult.locationData
        findViewById<EditText>(R.id.cityPostcode)!!.setText(locationData.address.cityPostcode)
        findViewById<EditText>(R.id.state)!!.setText(locationData.address.state)
        findViewById<EditText>(R.id.country)!!.setText(locationData.address.country)
        findViewById<EditText>(R.id.streetWithHouseNumber)!!.setText(locationData.address.streetWithHouseNumber)
    }

    /**
     * The fields are read for every action, but the new address is only used when the action is
     * OkAction. If the dialog is gone, each field becomes null through the safe calls.
     */
    override fun buildResult(action: NavAction): Bundle {
        // Blank fields are stored as null
        val address = LocationAddress(
            cityPostcode = dialog?.findViewById<EditText>(R.id.cityPostcode)?.editableText?.toString()?.takeUnless { it.isBlank() },
            state = dialog?.findViewById<EditText>(R.id.state)?.editableText?.toString()?.takeUnless { it.isBlank() },
            country = dialog?.findViewById<EditText>(R.id.country)?.editableText?.toString()?.takeUnless { it.isBlank() },
            streetWithHouseNumber = dialog?.findViewById<EditText>(R.id.streetWithHouseNumber)?.editableText?.toString()?.takeUnless { it.isBlank() }
        )
        val coordinateResult = coordinateResult
        val locationData = if (action == OkAction) {
            coordinateResult.locationData.run {
                // Only the two known subtypes are copied with the new address. Any other location
                // data type throws IllegalStateException from error().
                when (this) {
                    is NewLocationData -> copy(address = address)

                    is SavedLocationData -> copy(address = address)

                    else -> error("Wrong type")
                }
            }
        } else coordinateResult.locationData
        return bundleOf(
            "drawResultWithLocationData" to coordinateResult.copy(locationData = locationData)
        )
    }

    /**
     * This is read from the arguments on every access rather than cached. It throws if the key is
     * missing or holds something other than a DrawResultWithLocationData.
     */
    val coordinateResult: DrawResultWithLocationData
        get() = requireNotNull(requireArguments().get("drawResultWithLocationData") as? DrawResultWithLocationData) {
            "Bundle.getValue(drawResultWithLocationData) returned null"
        }
}
