package app.ui.binding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.model.BaseData
import bindingcore.BindingBase
import com.google.android.material.textview.MaterialTextView

/**
 * The binding of a paywall feature row (billing_feature_data_item): the feature's description
 * ([textView]), icon ([imageView]) and label ([labelView]) from [item]. [LabelIconBinding] binds it.
 */
abstract class FeatureItemBinding(
    root: View,
    @JvmField val textView: MaterialTextView,
    @JvmField val imageView: ImageView,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val labelView: MaterialTextView
) : BindingBase(null, root, 0) {

    /** The row's feature. */
    internal var item: BaseData? = null

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Variable 1 is the item, as FeatureViewHolder marks it.
        if (variableId != 1) return false
        item = value as BaseData?
        requestRebind()
        return true
    }

    override fun invalidateAll() {
        requestRebind()
    }
}

/** The name the generated base of [LabelIconBinding] goes by. */
typealias DataBindingBase = FeatureItemBinding

/** The feature row's binding implementation. */
typealias FeatureItemBindingImpl = LabelIconBinding
