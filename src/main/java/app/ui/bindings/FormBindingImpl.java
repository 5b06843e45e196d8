package app.ui.bindings;

import app.flow.ItemState;
import app.flow.LiveState;
import app.flow.MutableValue;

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

public final class FormBindingImpl extends FormBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and has no entry here; these ids fill slots 1 to 11.
        VIEW_IDS.put(2131362293, 1);
        VIEW_IDS.put(2131362537, 2);
        VIEW_IDS.put(2131362431, 3);
        VIEW_IDS.put(2131362221, 4);
        VIEW_IDS.put(2131362181, 5);
        VIEW_IDS.put(2131362165, 6);
        VIEW_IDS.put(2131362164, 7);
        VIEW_IDS.put(2131362492, 8);
        VIEW_IDS.put(2131362491, 9);
        VIEW_IDS.put(2131362029, 10);
        VIEW_IDS.put(2131362207, 11);
    }

    public FormBindingImpl(View v) {
        // Size 12 is the root slot plus eleven ids, so it must grow with VIEW_IDS. Each cast below
        // must match its slot.
        Object[] views = LayoutBinding.mapBindings(v, 12, VIEW_IDS);
        // Slots: 0 container, 1 divider, 2 scroll, 3 content, 4 reset, 5 save, 6 name layout, 7
        // name, 8 email layout, 9 email, 10 confirm, 11 delete.
        MaterialButton confirm = (MaterialButton) views[10];
        TextInputEditText name = (TextInputEditText) views[7];
        // bound but not kept as fields
        TextInputLayout nameLayout = (TextInputLayout) views[6];
        MaterialButton save = (MaterialButton) views[5];
        MaterialButton delete = (MaterialButton) views[11];
        MaterialButton reset = (MaterialButton) views[4];
        View dividerView = (View) views[1];
        ConstraintLayout content = (ConstraintLayout) views[3];
        TextInputEditText email = (TextInputEditText) views[9];
        TextInputLayout emailLayout = (TextInputLayout) views[8];
        ConstraintLayout root = (ConstraintLayout) views[0];
        ScrollView scroll = (ScrollView) views[2];
        super(v, confirm, name, save, delete, reset, dividerView, email, root);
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
            state = vm != null ? vm.state : null;
            FlowBindings.updateRegistration(this, 0, state);

            visible = LayoutBinding.safeUnbox(state != null ? (Boolean) ((MutableValue) state.value).getValue() : null);

            if (flags != 0L) {
                if (visible) {
                    dirty |= 16L;
                } else {
                    dirty |= 8L;
                }
            }
        }

        // Mask 7 covers bits 1, 2 and 4: an initial 4 or a state change 1 both update the divider.
        if ((dirty & 7L) != 0L) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
