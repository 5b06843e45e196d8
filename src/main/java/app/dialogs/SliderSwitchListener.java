package app.dialogs;

import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.BaseSliderView;
import app.ui.ValueChangeListener;

public final class SliderSwitchListener implements ValueChangeListener {
    public final ChangeCallback onChange;
    public final SwitchMaterial switchView;

    public SliderSwitchListener(SwitchMaterial switchMaterial, ChangeCallback onChange) {
        this.switchView = switchMaterial;
        this.onChange = onChange;
    }

    @Override
    public final void onValueChange(BaseSliderView sliderView, float f) {
        // This cast assumes the listener is attached to a Slider. Any other BaseSliderView throws
        // ClassCastException.
        Slider slider = (Slider) sliderView;
        ChangeCallback onChange = this.onChange;
        SwitchMaterial switchMaterial = this.switchView;
        // Moving the slider turns the switch on
        if (!switchMaterial.isChecked()) {
            switchMaterial.setChecked(true);
        }
        // The callback fires on every value change, whether or not the switch was already on.
        onChange.invoke();
    }
}
