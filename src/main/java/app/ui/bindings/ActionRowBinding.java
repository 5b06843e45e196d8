/*
 * Base binding for the auth details layout, holding its divider, cancel and confirm buttons and
 * root container, plus the ProfileViewModel that a subclass stores through setViewModel. The
 * static inflate builds an instance from that layout, and getViewModel returns whatever
 * setViewModel last stored.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.databinding.ViewDataBinding;

import binding.LayoutBinding;

import com.quanoria.android.apps.auth.lib.R;

import app.account2.ProfileViewModel;

public abstract class ActionRowBinding extends LayoutBinding {

    public static final int DEFAULT_VALUE;

    public final MaterialButton cancelButton;

    public final MaterialButton confirmButton;

    public final ConstraintLayout container;

    public final View divider;

    /**
     * Null until setViewModel runs; ActionRowBindingImpl assigns it there and reads it on each
     * executeBindings pass.
     */
    public ProfileViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ActionRowBinding(View _root, View divider_action_row,
            MaterialButton cancel_button_action_row, MaterialButton confirm_button_action_row,
            ConstraintLayout root_action_row) {
        super(null, _root, 1);
        this.cancelButton = cancel_button_action_row;
        this.confirmButton = confirm_button_action_row;
        this.divider = divider_action_row;
        this.container = root_action_row;
    }

    public abstract void setViewModel(ProfileViewModel viewModel);

    public ProfileViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates R.layout.auth_fragment_details through inflateInternal; the binding made for that
     * layout must be an ActionRowBinding, or the cast throws.
     */
    public static ActionRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActionRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.auth_fragment_details, root,
                attachToRoot, component);
    }
}
