package app.ui.databinding

import android.view.View
import android.widget.ImageView
import bindingcore.BindingBase
import com.melralor.gps.location.R

/**
 * The binding of a saved location's photo row (saved_photo_item): the photo ([savedItemImage]) and
 * the row's action button ([savedItemAction]), the views FeatureViewHolder reports clicks of. The
 * row has no binding variables; the holder loads the photo itself.
 */
class SavedItemBinding(
    root: View,
    @JvmField val savedItemAction: View,
    @JvmField val savedItemImage: ImageView
) : BindingBase(null, root, 0) {

    /** The form the app's data binding mapper makes (layout saved_photo_item). */
    constructor(root: View) : this(root, root.findViewById<View>(R.id.saved_item_action)!!, root.findViewById<ImageView>(R.id.saved_item_image)!!)

    override fun executeBindings() {}

    override fun hasPendingBindings(): Boolean = false

    override fun invalidateAll() {
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
