package billingbinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.features.FeatureViewModelBase
import bindingcore.BindingBase

/**
 * The binding of the premium features' list (billing_feature_layout): the [list] and the
 * [viewModel] whose rows it shows.
 */
class FeatureLayoutBinding(root: View) : BindingBase(null, root, 0) {

    @JvmField
    val list: RecyclerView = root as RecyclerView

    var viewModel: FeatureViewModelBase? = null

    override fun executeBindings() {}

    override fun hasPendingBindings(): Boolean = false

    override fun invalidateAll() {}

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
