package bindingcore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * The base of the app's hand-written data bindings: a [ViewDataBinding] whose rebind can be
 * requested from outside (the list holders mark a variable dirty and rebind at once).
 */
abstract class BindingBase(bindingComponent: Any?, root: View, localFieldCount: Int) :
    ViewDataBinding(bindingComponent, root, localFieldCount) {

    public override fun requestRebind() {
        super.requestRebind()
    }

    companion object {
        /**
         * Inflates [layoutId] and gives the binding the data binding mappers know for it, as
         * ViewDataBinding.inflateInternal does.
         */
        fun inflateInternal(
            inflater: LayoutInflater,
            layoutId: Int,
            parent: ViewGroup?,
            attachToParent: Boolean,
            bindingComponent: Any?
        ): ViewDataBinding =
            DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, bindingComponent as DataBindingComponent?)

        /**
         * The views of [root] a binding holds, [count] slots: views tagged "binding_N" go to slot N,
         * views whose id [idIndexMap] lists go to the slot it gives.
         */
        @JvmStatic
        fun mapBindings(root: View, count: Int, idIndexMap: android.util.SparseIntArray?): Array<Any?> =
            ViewDataBinding.mapBindings(null, root, count, null, idIndexMap)
    }
}
