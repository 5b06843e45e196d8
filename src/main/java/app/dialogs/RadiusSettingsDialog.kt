/*
 * Shows a radius slider with an on/off switch. It reads the starting radius in meters from the
 * "radius" argument and writes the chosen radius back in meters. The slider works in a display
 * unit taken from stored settings, with bounds picked by that unit. createContentView converts and
 * clamps the incoming value into the display unit, and buildResult clamps it and converts it back.
 * dataStore must be injected before unit is first read, which happens on the first use of range or
 * the conversions.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.R
import app.datastore.SharedPreferencesDataStore
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import app.dispatch.TaskDispatcher
import app.download.AppSettings
import app.location.model.DistanceUnit
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.storage.DataStore
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import javax.inject.Inject

class RadiusSettingsDialog : BaseFragmentJ() {
    @Inject
    lateinit var dataStore: DataStore

    val unit by lazy {
        // Expects dataStore to be a SharedPreferencesDataStore; any other implementation fails
        // this cast on first access.
        val preferences = (dataStore as SharedPreferencesDataStore).asReader()
        // Stored unit ordinals 0 and 1 show meters, 2, 3 and 5 show yards, and 4 shows feet.
        when (AppSettings.getUnitForKey(preferences, AppSettings.locationUnitKey).ordinal) {
            0 -> DistanceUnit.Meter
            1 -> DistanceUnit.Meter
            2 -> DistanceUnit.Yard
            3 -> DistanceUnit.Yard
            4 -> DistanceUnit.Foot
            5 -> DistanceUnit.Yard
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Keyed by the DistanceUnit ordinal
    val range by lazy {
        // Any ordinal other than 4 or 5 falls back to the 50–500 parameters.
        when(unit.ordinal) {
            4 -> SliderParams(165.0, 1650.0, 330.0)
            5 -> SliderParams(55.0, 550.0, 110.0)
            else -> SliderParams(50.0, 500.0, 100.0)
        }
    }

    override fun createDialogConfig(): DialogConfig {
        return DialogConfig(
            title = getStringFromFragment(R.string.radius_settings, this),
            message = getStringFromFragment(R.string.geo_hint_message, this),
            button1 = getStringFromFragment(R.string.dismiss_button, this),
            button2 = getStringFromFragment(R.string.apply_button, this),
            layoutId = R.layout.radius_settings_dialog_layout
        )
    }

    override fun createContentView(activity: FragmentActivity): View? {
        return (super.createContentView(activity))?.apply {
            val initialRadius = requireArguments()["radius"] as? Double
            val labelTextView = findViewById<TextView>(R.id.sliderLabel)!!
            val switch = findViewById<SwitchMaterial>(R.id.geoHintSwitch)!!
            val slider = findViewById<Slider>(R.id.sliderRadius)!!
            val action = ToggleAction(labelTextView, this@RadiusSettingsDialog, switch, slider, 0)
            slider.addOnChangeListener(SliderSwitchListener(switch, action))
            slider.setLabelFormatter(
                TaskDispatcher(this@RadiusSettingsDialog, 17, slider)
            )
            // Step and bounds are set before the value, so the value is placed within the final
            // range.
            slider.setStepSize(range.step.toFloat())
            slider.valueFrom = range.min.toFloat()
            slider.valueTo = range.max.toFloat()
            // The incoming meters are converted, clamped and truncated to a whole number. With the
            // 50–500 range, a converted 1000 becomes 500, 30 becomes 50 and 123.9 becomes 123.
            // With no radius, the range default is used.
            slider.value = initialRadius?.let {
                maxOf(minOf(DistanceUnit.Meter.convert(it, unit), range.max), range.min).toInt().toFloat()
            } ?: range.defaultValue.toFloat()
            // The switch is checked before its listener is attached, so this initial state does
            // not reach the listener; action is then run once directly.
            switch.isChecked = (initialRadius != null)
            switch.setOnCheckedChangeListener(CheckedChangeDispatcher(0, action))
            action()
        }
    }

    override fun buildResult(action: NavAction): Bundle {
        val sliderValue = dialog?.findViewById<Slider>(R.id.sliderRadius)?.value?.toDouble()
        val switchButton = dialog?.findViewById<SwitchMaterial>(R.id.geoHintSwitch)

        // Null when the switch is off or the view is gone, so "radius" is stored as null. The
        // slider value is clamped in the display unit, the unit of range, then stored in meters.
        val radius = sliderValue.takeIf { switchButton?.isChecked == true }?.let {
            unit.convert(maxOf(minOf(it, range.max), range.min), DistanceUnit.Meter)
        }

        // The dialog's own arguments are returned with radius overwritten, so any other keys
        // passed in are kept.
        val arguments = requireArguments()
        arguments.putAll(bundleOf("radius" to radius))
        return arguments
    }
}
