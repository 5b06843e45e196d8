package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.adapters.TextViewBindingAdapter
import app.subscription.model.Header
import bindingcore.BindingBase
import com.melralor.gps.location.R

/**
 * The binding of the paywall feature list's header (billing_feature_header_item): the
 * [header]'s title and description.
 */
class FeatureHeaderBinding(
    root: View,
    @JvmField val titleText: TextView,
    @JvmField val descriptionText: TextView
) : BindingBase(null, root, 0) {

    /** As the billing library's DataBinderMapperImpl builds it from the inflated row. */
    constructor(root: View) : this(root, root.findViewById<TextView>(R.id.billing_header_title)!!, root.findViewById<TextView>(R.id.billing_header_description)!!)

    internal var header: Header? = null

    /** Bit 1 marks the header changed; every bit is set until the first binding. */
    @JvmField
    var dirtyFlags = -1L

    override fun executeBindings() {
        val flags: Long
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        if ((flags and 1L) != 0L) {
            val header = header
            TextViewBindingAdapter.setText(titleText, header?.title)
            TextViewBindingAdapter.setText(descriptionText, header?.description)
        }
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0L }

    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 1L }
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 1) return false
        header = value as Header?
        synchronized(this) { dirtyFlags = dirtyFlags or 1L }
        notifyPropertyChanged(1)
        requestRebind()
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
