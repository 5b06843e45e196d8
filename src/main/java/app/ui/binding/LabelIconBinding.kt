/*
 * Binds a label-with-icon layout to an item. The constructor maps the layout's views, clears their
 * tags and marks the binding dirty. executeBindings later copies the item's feature description,
 * icon and label into the two text views and the image view. A bitmask of dirty flags, guarded by
 * synchronized(this), records whether a rebind is pending.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.model.IconInfo
import app.bridge.TextFactory
import com.google.android.material.textview.MaterialTextView
import com.melralor.gps.location.R

class LabelIconBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : DataBindingBase(root, bindings[3] as MaterialTextView,
    bindings[1] as ImageView,
    bindings[0] as ConstraintLayout,
    bindings[2] as MaterialTextView) {
    var dirtyFlags = -1L

    public constructor(root: View) : this(root, BindingMapper.mapBindings(root, 7, idIndexMap))

    init {
        textView.tag = null
        imageView.tag = null
        rootLayout.tag = null
        labelView.tag = null
        setRootTag(root)
        synchronized(this) {
            // Setting bit 2 before requestRebind makes the first executeBindings pass see a
            // nonzero mask under the 3L test, so the views get filled.
            dirtyFlags = 2L
        }
        requestRebind()
    }

    override fun executeBindings() {
        val flags: Long
        synchronized(this) {
            // The mask is read and cleared under the lock, so a change flagged during binding
            // stays set for the next pass.
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val item = item
        var description: String? = null
        var iconInfo: IconInfo? = null
        var label: String? = null
        if ((flags and 3L) != 0L) {
            val info = item?.feature
            if (info != null) {
                description = info.description
                iconInfo = info.icon
                label = info.label
            }
        }
        if ((flags and 3L) != 0L) {
            TextFactory.setText(textView, description)
            // A missing item, feature or icon falls back to resource id 0.
            imageView.setImageResource(iconInfo?.resId ?: 0)
            TextFactory.setText(labelView, label)
            if (BindingMapper.version >= 4) {
                imageView.contentDescription = label
            }
        }
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0L }
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean = false

    companion object {
        private val idIndexMap: SparseIntArray = SparseIntArray().apply {
            put(R.id.label, 4)
            put(R.id.icon, 5)
            put(R.id.description, 6)
        }
    }
}
