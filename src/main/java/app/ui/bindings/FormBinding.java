/*
 * Base binding for the auth login layout, holding its name and email inputs, confirm, save, delete
 * and reset buttons, divider and root container, plus the StringFilter that a subclass stores
 * through setViewModel. The static inflate builds an instance from that layout, and getViewModel
 * returns whatever setViewModel last stored.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.ViewDataBinding;

import binding.LayoutBinding;

import com.quanoria.android.apps.auth.lib.R;

import app.filter.StringFilter;

public abstract class FormBinding extends LayoutBinding {

    public static final int DEFAULT_VALUE;

    public final MaterialButton confirmButton;

    public final ConstraintLayout container;

    public final View divider;

    public final TextInputEditText emailInput;

    public final MaterialButton deleteButton;

    public final TextInputEditText nameInput;

    public final MaterialButton resetButton;

    public final MaterialButton saveButton;

    /**
     * Null until setViewModel runs; FormBindingImpl assigns it there and reads it on each
     * executeBindings pass.
     */
    public StringFilter mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public FormBinding(View _root,
            MaterialButton button_confirm_form, TextInputEditText edittext_name_form,
            MaterialButton button_save_form, MaterialButton button_delete_form,
            MaterialButton button_reset_form, View divider_form,
            TextInputEditText edittext_email_form, ConstraintLayout root_form) {
        // The parameters come in a different order from the fields, so each argument must match
        // its parameter's name; FormBindingImpl's slot comment gives the array index for each.
        super(null, _root, 1);
        this.confirmButton = button_confirm_form;
        this.nameInput = edittext_name_form;
        this.saveButton = button_save_form;
        this.deleteButton = button_delete_form;
        this.resetButton = button_reset_form;
        this.divider = divider_form;
        this.emailInput = edittext_email_form;
        this.container = root_form;
    }

    public abstract void setViewModel(StringFilter viewModel);

    public StringFilter getViewModel() {
        return mViewModel;
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // Inflates R.layout.auth_fragment_login through inflateInternal; the binding made for that
        // layout must be a FormBinding, or the cast throws.
        return (FormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.auth_fragment_login, root,
                attachToRoot, component);
    }
}
