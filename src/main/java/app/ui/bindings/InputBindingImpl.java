/*
 * Shows or hides the register screen's divider from a Boolean StateFlow on the view model, driven
 * by dirty bits: 1 for a new flow value from onFieldChange, 2 for a new view model from
 * setViewModel, and 4 for a full rebind from invalidateAll. It takes its views as constructor
 * arguments, starts with no dirty bits and requests no rebind on creation, so the divider is first
 * bound once setViewModel or invalidateAll runs.
 */
package app.ui.bindings;

import app.R;
import kotlinx.coroutines.flow.StateFlow;

import binding.FlowBindings;
import binding.LayoutBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import viewmodel.UiViewModel;

import auth.InputViewModel;

public final class InputBindingImpl extends InputBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * Starts at 0, so hasPendingBindings reports false until setViewModel, invalidateAll or a flow
     * change sets a bit.
     */
    public long mDirtyFlags;

    static {
        VIEW_IDS.put(R.id.auth_divider, 1);
        VIEW_IDS.put(R.id.auth_scroll, 2);
        VIEW_IDS.put(R.id.auth_content, 3);
        VIEW_IDS.put(R.id.auth_name_layout, 4);
        VIEW_IDS.put(R.id.auth_name_input, 5);
        VIEW_IDS.put(R.id.auth_email_layout, 6);
        VIEW_IDS.put(R.id.auth_email_input, 7);
        VIEW_IDS.put(R.id.auth_register_button, 8);
    }

    public InputBindingImpl(View root, TextInputEditText inputField, View divider,
            TextInputEditText secondInputField, ConstraintLayout container, MaterialButton actionButton) {
        // The views go straight to the base class with no id lookup, so the caller must pass each
        // one in its parameter's place.
        super(root, inputField, divider, secondInputField, container, actionButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int index, Object obj, int field) {
        boolean changed = false;
        // Only observable 0, the flow registered in executeBindings, with field 0 sets bit 1;
        // every other call returns false and leaves the flags unchanged.
        switch (index) {
            case 0:
                StateFlow<?> vmGroup = (StateFlow<?>) obj;
                if (field == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L;
                    }
                    changed = true;
                }
                break;
        }
        return changed;
    }

    @Override
    protected final void executeBindings() {
        long dirty;
        boolean visible;
        UiViewModel vm;
        StateFlow<?> state;
        // Reading and zeroing the flags in one locked step means a change that arrives mid-pass
        // sets fresh bits for the next pass.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        vm = mViewModel;

        long flags = dirty & 7L;
        visible = false;
        if (flags != 0L) {
            state = vm != null ? vm.state : null;
            FlowBindings.updateRegistration(this, 0, state);

            // The flow's value must be a Boolean or null, or the cast throws. Example:
            // setViewModel with a flow holding false leaves dirty 2, and 2 & 7 = 2, so the divider
            // is set to GONE.
            visible = LayoutBinding.safeUnbox(state != null ? (Boolean) state.getValue() : null);

            if (flags != 0L) {
                if (visible) {
                    dirty |= 16L;
                } else {
                    dirty |= 8L;
                }
            }
        }

        if ((dirty & 7L) != 0L) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The screens set their view model through setViewModel only.
        return false;
    }

    @Override
    public void setViewModel(InputViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }
}
