package app.ui.bindings;

import app.flow.ItemState;
import app.flow.LiveState;
import app.flow.MutableValue;

import binding.FlowBindings;
import binding.LayoutBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import viewmodel.UiViewModel;

public final class DetailBindingImpl extends DetailBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and has no entry here; these ids fill slots 1 to 10.
        VIEW_IDS.put(2131362293, 1);
        VIEW_IDS.put(2131362537, 2);
        VIEW_IDS.put(2131362431, 3);
        VIEW_IDS.put(2131362221, 4);
        VIEW_IDS.put(2131362181, 5);
        VIEW_IDS.put(2131362031, 6);
        VIEW_IDS.put(2131361886, 7);
        VIEW_IDS.put(2131362283, 8);
        VIEW_IDS.put(2131362284, 9);
        VIEW_IDS.put(2131362303, 10);
    }

    public DetailBindingImpl(View v) {
        // Size 11 is the root slot plus ten ids, so it must grow with VIEW_IDS. Each cast below
        // must match the slot its id maps to.
        Object[] views = LayoutBinding.mapBindings(v, 11, VIEW_IDS);
        // Slots: 0 container, 1 divider, 2 scroll, 3 content, 4 secondary, 5 primary, 6 close, 7
        // title, 8 footer, 9 spacer, 10 tertiary.
        TextView titleView = (TextView) views[7];
        MaterialButton close = (MaterialButton) views[6];
        MaterialButton primary = (MaterialButton) views[5];
        MaterialButton secondary = (MaterialButton) views[4];
        View footerView = (View) views[8];
        View spacerView = (View) views[9];
        View dividerView = (View) views[1];
        MaterialButton tertiary = (MaterialButton) views[10];
        // bound but not kept as fields
        ConstraintLayout content = (ConstraintLayout) views[3];
        ConstraintLayout root = (ConstraintLayout) views[0];
        ScrollView scroll = (ScrollView) views[2];
        super(v, titleView, close, primary, secondary, footerView, spacerView, dividerView, tertiary, root);
        container.setTag(null);

        setRootTag(v);

        synchronized (this) {
            // Bit 4 forces the first pass: 4 & 7 = 4, so divider visibility is set before any
            // change arrives.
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
    public final boolean onFieldChange(int index, int field, Object obj) {
        boolean changed = false;
        // Only slot 0, the state registered in executeBindings, with field 0 marks bit 1; other
        // calls return false.
        switch (index) {
            case 0:
                ItemState vmGroup = (ItemState) obj;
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
    public final void executeBindings() {
        long dirty;
        boolean visible;
        UiViewModel vm;
        LiveState state;
        synchronized (this) {
            // Taken and cleared under the lock, so a change arriving mid-pass sets a new bit for
            // the next pass.
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        vm = mViewModel;

        long flags = dirty & 7L;
        visible = false;
        if (flags != 0L) {
            // Without a view model, slot 0 is registered with null instead of a state.
            state = vm != null ? vm.state : null;
            FlowBindings.updateRegistration(this, 0, state);

            // Throws ClassCastException if the state value is not a Boolean.
            visible = LayoutBinding.safeUnbox(state != null ? (Boolean) ((MutableValue) state.value).getValue() : null);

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
}
