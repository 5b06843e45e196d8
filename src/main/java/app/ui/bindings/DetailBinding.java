/*
 * Base binding for the auth entry layout, holding its title, close, primary, secondary and
 * tertiary buttons, footer, spacer, divider and root container, plus the ContactViewModel that a
 * subclass stores through setViewModel. The static inflate builds an instance from that layout,
 * and getViewModel returns whatever setViewModel last stored.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.databinding.ViewDataBinding;

import binding.LayoutBinding;

import com.quanoria.android.apps.auth.lib.R;

import auth.entry.ContactViewModel;

public abstract class DetailBinding extends LayoutBinding {

    public static final int DEFAULT_VALUE;

    public final MaterialButton closeButton;

    public final ConstraintLayout container;

    public final View divider;

    public final View footer;

    public final MaterialButton primaryButton;

    public final View spacer;

    public final MaterialButton secondaryButton;

    public final MaterialButton tertiaryButton;

    public final TextView title;

    /**
     * Null until setViewModel runs; DetailBindingImpl assigns it there and reads it on each
     * executeBindings pass.
     */
    public ContactViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public DetailBinding(View _root, TextView detail_title, MaterialButton button_close_detail,
            MaterialButton button_primary_detail, MaterialButton button_secondary_detail,
            View footer_detail, View spacer_detail, View divider_detail,
            MaterialButton button_tertiary_detail, ConstraintLayout root_detail) {
        // The parameters come in a different order from the fields, so each argument must match
        // its parameter's name rather than the field list; DetailBindingImpl's slot comment gives
        // the array index for each.
        super(null, _root, 1);
        this.closeButton = button_close_detail;
        this.container = root_detail;
        this.divider = divider_detail;
        this.footer = footer_detail;
        this.primaryButton = button_primary_detail;
        this.secondaryButton = button_secondary_detail;
        this.spacer = spacer_detail;
        this.tertiaryButton = button_tertiary_detail;
        this.title = detail_title;
    }

    public abstract void setViewModel(ContactViewModel viewModel);

    public ContactViewModel getViewModel() {
        return mViewModel;
    }

    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // Inflates R.layout.auth_fragment_entry through inflateInternal; the binding made for that
        // layout must be a DetailBinding, or the cast throws.
        return (DetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.auth_fragment_entry, root,
                attachToRoot, component);
    }
}
