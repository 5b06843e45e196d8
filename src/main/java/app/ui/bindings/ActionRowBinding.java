package app.ui.bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import binding.LayoutBinding;

import app.account2.ProfileViewModel;

/**
 * Every view field is final and set once in the constructor; only mViewModel can change
 * afterwards.
 */
public abstract class ActionRowBinding extends LayoutBinding {

    public static final int DEFAULT_VALUE;

    public final MaterialButton cancelButton;

    public final MaterialButton confirmButton;

    public final ConstraintLayout container;

    public final View divider;

    public ProfileViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order differs from field order: subclasses pass root, divider, cancel, confirm,
     * then container.
     */
    public ActionRowBinding(View _root, View divider_action_row,
            MaterialButton cancel_button_action_row, MaterialButton confirm_button_action_row,
            ConstraintLayout root_action_row) {
        super(null, _root, 1);
        this.cancelButton = cancel_button_action_row;
        this.confirmButton = confirm_button_action_row;
        this.divider = divider_action_row;
        this.container = root_action_row;
    }
}
