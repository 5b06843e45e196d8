/*
 * Keeps the views of the compass layout in final fields and tracks pending work in one flag word,
 * with no variables to bind. The constructor only stores views it is given, so a caller first
 * resolves them from the root with mapBindings and then passes them in the constructor's parameter
 * order. invalidateAll sets the flags and asks for a rebind, executeBindings clears them, and
 * hasPendingBindings reports whether any remain. Flags start at -1, so a new binding counts as
 * pending until its first executeBindings.
 */
package compass;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView;

/**
 * Binding of the compass library's fragment_compass layout, as the library's DataBinderMapperImpl
 * builds it. That layout and the library screen that inflates it are not in the tree, so no view id
 * is listed for its slots.
 */
public class FragmentCompassBinding extends ViewDataBinding {

    /**
     * Left null, so a caller that passes this map to mapBindings supplies no extra view-id entries
     * for the lookup.
     */
    public static final SparseIntArray viewsWithIds = null;

    public final MaterialTextView textView12;
    public final CompassView compassView;
    public final MaterialTextView textView1;
    public final MaterialTextView textView2;
    public final MaterialTextView textView4;
    public final MaterialTextView textView3;
    public final MaterialTextView textView10;
    public final ConstraintLayout rootLayout;
    public final MaterialTextView textView6;
    public final MaterialTextView textView7;
    public final MaterialTextView textView5;

    /**
     * All bits set at start, so hasPendingBindings returns true for a new binding (-1 != 0) until
     * executeBindings clears it.
     */
    public long dirtyFlags = -1L;

    public FragmentCompassBinding(View root, MaterialTextView textView12, CompassView compassView,
            MaterialTextView textView1, MaterialTextView textView2, MaterialTextView textView4,
            MaterialTextView textView3, MaterialTextView textView10, ConstraintLayout rootLayout,
            MaterialTextView textView6, MaterialTextView textView7, MaterialTextView textView5) {
        // No binding component and zero observed local fields, which is why onFieldChange has
        // nothing to react to.
        super(null, root, 0);
        this.textView12 = textView12;
        this.compassView = compassView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView4 = textView4;
        this.textView3 = textView3;
        this.textView10 = textView10;
        this.rootLayout = rootLayout;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView5 = textView5;
    }

    /** The views of [root] by slot, as the library's DataBinderMapperImpl reads them. */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        // Passes no binding component and no include information, so the returned slots come only
        // from the views in root and the given id map.
        return ViewDataBinding.mapBindings(null, root, numBindings, null, viewsWithIds);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are written under the binding's lock, the same lock the other flag methods
            // take, and only then is the rebind scheduled; until it runs, hasPendingBindings
            // reports true.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts no variable id, so every generic setVariable call reports it as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a rebind only clears the flags, which ends the pending state.
            dirtyFlags = 0L;
        }
    }
}
