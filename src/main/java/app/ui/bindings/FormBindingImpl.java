/*
 * Shows or hides the login screen's divider from a Boolean StateFlow on the view model, driven by
 * dirty bits: 1 for a new flow value from onFieldChange, 2 for a new view model from setViewModel,
 * and 4 for a full rebind from the constructor or invalidateAll. Each executeBindings pass takes
 * and clears the bits under the lock, registers the current flow as observable 0, and sets the
 * divider's visibility whenever any of the three bits was set.
 */
package app.ui.bindings;

import app.R;
import kotlinx.coroutines.flow.StateFlow;

import binding.FlowBindings;
import binding.LayoutBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import viewmodel.UiViewModel;

import app.filter.StringFilter;

public final class FormBindingImpl extends FormBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * The constructor replaces this with 4 before returning, so a new binding starts with one full
     * rebind pending.
     */
    public long mDirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.auth_divider, 1);
        VIEW_IDS.put(R.id.auth_scroll, 2);
        VIEW_IDS.put(R.id.auth_content, 3);
        VIEW_IDS.put(R.id.auth_reset_button, 4);
        VIEW_IDS.put(R.id.auth_save_button, 5);
        VIEW_IDS.put(R.id.auth_name_layout, 6);
        VIEW_IDS.put(R.id.auth_name_input, 7);
        VIEW_IDS.put(R.id.auth_email_layout, 8);
        VIEW_IDS.put(R.id.auth_email_input, 9);
        VIEW_IDS.put(R.id.auth_login_button, 10);
        VIEW_IDS.put(R.id.auth_delete_button, 11);
    }

    public FormBindingImpl(View v) {
        // Size 12 is the root slot plus eleven ids, so it must grow with VIEW_IDS. Slots: 0
        // container, 1 divider, 2 scroll, 3 content, 4 reset, 5 save, 6 name layout, 7 name, 8
        // email layout, 9 email, 10 confirm, 11 delete.
        this(v, LayoutBinding.mapBindings(v, 12, VIEW_IDS));
    }

    private FormBindingImpl(View v, Object[] views) {
        // Slots 7 and 9 must hold TextInputEditText views and the buttons MaterialButton, or the
        // casts throw; slots 2, 3, 6 and 8, the scroll, content and two input layouts, are mapped
        // but not handed to the base class.
        super(v, (MaterialButton) views[10], (TextInputEditText) views[7], (MaterialButton) views[5],
                (MaterialButton) views[11], (MaterialButton) views[4], (View) views[1], (TextInputEditText) views[9],
                (ConstraintLayout) views[0]);
        container.setTag(null);

        setRootTag(v);

        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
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
            // invalidateAll leaves dirty 4, and 4 & 7 = 4, so the divider is set from the flow's
            // current value even if nothing changed.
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
    public void setViewModel(StringFilter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps any bits already pending, so a flow change and a new view model both
            // survive until the next pass.
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }
}
