/*
 * Slider listener that switches on a paired switch whenever the slider value moves, then runs a
 * callback.
 */
package app.dialogs;

import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SliderSwitchListener implements Slider.OnChangeListener {
    public final ChangeCallback onChange;
    public final SwitchMaterial switchView;

    public SliderSwitchListener(SwitchMaterial switchMaterial, ChangeCallback onChange) {
        this.switchView = switchMaterial;
        this.onChange = onChange;
    }

    @Override
    public final void onValueChange(Slider slider, float f, boolean fromUser) {
        ChangeCallback onChange = this.onChange;
        SwitchMaterial switchMaterial = this.switchView;
        // Moving the slider turns the switch on
        if (!switchMaterial.isChecked()) {
            switchMaterial.setChecked(true);
        }
        // Runs after the switch is on, for every value change; fromUser is not read, so changes
        // made in code trigger it too.
        onChange.invoke();
    }
}
