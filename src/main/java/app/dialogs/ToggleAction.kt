package app.dialogs

import android.widget.TextView
import app.location.model.DistanceUnit
import app.location.model.format
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Syncs the radius dialog's label with its switch and slider: the label shows the slider's radius
 * in the dialog's unit, and is enabled only while the switch is on.
 */
class ToggleAction(
    private val label: TextView,
    private val dialog: RadiusSettingsDialog,
    private val switch: SwitchMaterial,
    private val slider: Slider,
    private val kind: Int,
) : ChangeCallback {
    override fun invoke() {
        val unit = dialog.unit
        label.text = unit.format(unit.convert(slider.value.toDouble(), DistanceUnit.Meter), true)
        label.isEnabled = switch.isChecked
    }
}
