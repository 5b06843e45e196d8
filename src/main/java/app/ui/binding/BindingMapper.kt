package app.ui.binding

import android.os.Build
import android.util.SparseIntArray
import android.view.View
import bindingcore.BindingBase

/**
 * What the hand-written bindings of this package take from the data binding runtime.
 */
object BindingMapper {
    /** The device's SDK version, which some bindings check before setting newer view attributes. */
    val version: Int
        get() = Build.VERSION.SDK_INT

    /** The [count] views of [root] a binding holds (see BindingBase.mapBindings). */
    fun mapBindings(root: View, count: Int, idIndexMap: SparseIntArray?): Array<Any?> =
        BindingBase.mapBindings(root, count, idIndexMap)
}
