package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The name the auth library's generated bindings give data binding's base class.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
