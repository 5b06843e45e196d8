/*
 * Shows or hides the divider from a Boolean StateFlow on the view model, driven by dirty bits: 1
 * for a new flow value reported through onFieldChange, 2 for a new view model from setViewModel,
 * and 4 for a full rebind from the constructor or invalidateAll. executeBindings takes and clears
 * the bits under the lock, registers the current flow as observable 0 and sets the divider to
 * VISIBLE or GONE.
 */
package app.ui.bindings;

import app.R;
import kotlinx.coroutines.flow.StateFlow;

import binding.FlowBindings;
import binding.LayoutBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;

import viewmodel.UiViewModel;

import app.account2.ProfileViewModel;

public final class ActionRowBindingImpl extends ActionRowBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * The constructor replaces this with 4 before returning, so a new binding starts with one full
     * rebind pending.
     */
    public long mDirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.auth_divider, 1);
        VIEW_IDS.put(R.id.detailsContainer, 2);
        VIEW_IDS.put(R.id.auth_cancel_button, 3);
        VIEW_IDS.put(R.id.auth_confirm_button, 4);
    }

    public ActionRowBindingImpl(View v) {
        // mapBindings fills 5 slots: slot 0 becomes the container, and slots 1 to 4 follow the
        // indexes in VIEW_IDS.
        this(v, LayoutBinding.mapBindings(v, 5, VIEW_IDS));
    }

    private ActionRowBindingImpl(View v, Object[] views) {
        super(v, (View) views[1], (MaterialButton) views[3], (MaterialButton) views[4], (ConstraintLayout) views[0]);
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
            // setViewModel with a flow holding true leaves dirty 2, and 2 & 7 = 2, so the divider
            // turns VISIBLE.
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
    public void setViewModel(ProfileViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }
}
