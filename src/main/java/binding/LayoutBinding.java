package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The name the auth library's generated bindings give data binding's base class.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The views of [root] by the slots [viewIds] gives them; slot 0 is the root. */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewIds) {
        return ViewDataBinding.mapBindings(null, root, numBindings, null, viewIds);
    }
}
