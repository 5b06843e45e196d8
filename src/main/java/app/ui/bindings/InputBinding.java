/*
 * Base binding for the auth register layout, holding two text inputs, a divider, the root
 * container and an action button, plus the InputViewModel that a subclass stores through
 * setViewModel. The static inflate builds an instance from that layout, and getViewModel returns
 * whatever setViewModel last stored.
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

import auth.InputViewModel;

public abstract class InputBinding extends LayoutBinding {

    public static final int DEFAULT_VALUE;

    public final MaterialButton actionButton;

    public final TextInputEditText inputField;

    public final ConstraintLayout container;

    public final View divider;

    public final TextInputEditText secondInputField;

    /**
     * Null until setViewModel runs; InputBindingImpl assigns it there and reads it on each
     * executeBindings pass.
     */
    public InputViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public InputBinding(View _root,
            TextInputEditText edittext_email_input, View divider_input,
            TextInputEditText edittext_password_input, ConstraintLayout root_input,
            MaterialButton button_next_input) {
        super(null, _root, 1);
        // The parameters come in a different order from the fields, so each argument must match
        // its parameter's name.
        this.inputField = edittext_email_input;
        this.divider = divider_input;
        this.secondInputField = edittext_password_input;
        this.container = root_input;
        this.actionButton = button_next_input;
    }

    public abstract void setViewModel(InputViewModel viewModel);

    public InputViewModel getViewModel() {
        return mViewModel;
    }

    public static InputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // Inflates R.layout.auth_fragment_register through inflateInternal; the binding made for
        // that layout must be an InputBinding, or the cast throws.
        return (InputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.auth_fragment_register, root,
                attachToRoot, component);
    }
}
