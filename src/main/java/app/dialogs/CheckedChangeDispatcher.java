/*
 * One checked-change listener serving two targets: kind 0 runs a ChangeCallback, and any other
 * kind forwards the event to the listener that ChipListeners returns for a Chip.
 */
package app.dialogs;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The target is cast according to kind, so a target of the wrong type throws
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                ((ChangeCallback) this.target).invoke();
                break;
            default:
                Chip chip = (Chip) this.target;
                // The forwarded listener is looked up on every change, so if it is null the event
                // is dropped.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ChipListeners.checkedChangeListener(chip);
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                }
                break;
        }
    }
}
