/*
 * Builds the saved-sub screen binding from a root that is already inflated by looking up its two
 * views and its list by id and handing them, with the root, to RecyclerScreenBindingBase. It binds
 * nothing, so every bind hook is empty.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.databinding.RecyclerScreenBindingBase;

import com.melralor.gps.location.R;

/**
 * Binding of layout/fragment_saved_sub.xml (the generated form over RecyclerScreenBindingBase), which the
 * app's data binding mapper makes.
 */
public final class SavedSubScreenBinding extends RecyclerScreenBindingBase {
    public SavedSubScreenBinding(@NonNull View root) {
        // The root is also passed as the ConstraintLayout; a root of another type throws
        // ClassCastException.
        super(root, root.findViewById(R.id.saved_sub_first), root.findViewById(R.id.saved_sub_second),
                root.findViewById(R.id.saved_sub_list), (ConstraintLayout) root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
