/*
 * Holds the eleven texts, the menu button and the root of a saved text item, all handed to it
 * already mapped. A static table tells the mapper which slot the menu button fills, since it is
 * found by id; the texts come by their binding tags. One flag word tracks pending work: it starts
 * all set, executeBindings clears it and hasPendingBindings tests it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import bindingcore.BindingBase;

import com.melralor.gps.location.R;

/**
 * Binding of layout/saved_text_item.xml (the generated form), which the app's data binding mapper makes
 * from the views it maps (the texts by their binding tags, the menu button by id).
 */
public final class SavedTextItemBinding extends BindingBase {
    /**
     * Read as a view-id-to-slot table during mapping; it holds only the menu button's entry.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so a new item reports pending bindings until its first
     * executeBindings.
     */
    public long dirtyFlags = -1L;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;
    public final TextView textView10;
    public final TextView textView11;
    public final ConstraintLayout rootLayout;
    public final ImageButton imageButton;

    static {
        // The view with the menu id is placed at index 13 of the mapped array.
        viewsWithIds.put(R.id.saved_text_item_menu, 13);
    }

    /**
     * Parameter order differs from field order: the second argument becomes textView2's neighbour
     * textView9, the seventh is textView1 and the last is textView11, so callers must pass views
     * in exactly this order.
     */
    public SavedTextItemBinding(View root, TextView textView2, TextView textView9, TextView textView8,
            TextView textView7, TextView textView4, TextView textView3, TextView textView1, TextView textView6,
            TextView textView5, TextView textView10, ConstraintLayout rootLayout, ImageButton imageButton,
            TextView textView11) {
        super(null, root, 0);
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.rootLayout = rootLayout;
        this.imageButton = imageButton;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Taken under the same lock as hasPendingBindings, so a check never sees a half-done
            // clear.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind; the flags are left as they are, so they change only when that
        // rebind runs executeBindings.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
