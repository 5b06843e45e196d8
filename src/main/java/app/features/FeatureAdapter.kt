/*
 * Chooses row layouts for a list according to the adapter's kind: kind 0 shows subscription
 * headers and data rows, kind 1 plain inflated rows, and any other kind issue rows. The view type
 * returned by c is the one inflateHolder then receives.
 */
package app.features

import app.R
import android.view.LayoutInflater
import android.view.ViewGroup
import adapters.BaseAdapter
import adapters.BaseViewHolder
import app.subscription.model.BaseData
import app.subscription.model.Header
import app.subscription.model.SubscriptionItem
import app.ui.binding.FeatureHeaderBinding
import app.ui.binding.FeatureItemBinding
import bindingcore.BindingBase
import holders.PlainViewHolder
import issueview.IssueRowBinding

class FeatureAdapter(val kind: Int) : BaseAdapter() {

    /**
     * In kind 0, every item must be a SubscriptionItem, or the cast throws; a Header gives view
     * type 0 and BaseData gives 1. Other kinds use the base class's view type.
     */
    override fun c(position: Int): Int = when (kind) {
        0 -> when (items[position] as SubscriptionItem) {
            is BaseData -> 1
            is Header -> 0
            else -> throw NoWhenBranchMatchedException()
        }
        else -> super.c(position)
    }

    override fun inflateHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder = when (kind) {
        0 -> when (viewType) {
            0 -> FeatureViewHolder(BindingBase.inflateInternal(inflater, R.layout.billing_feature_header_item, parent, false, null) as FeatureHeaderBinding)
            1 -> FeatureViewHolder(BindingBase.inflateInternal(inflater, R.layout.billing_feature_data_item, parent, false, null) as FeatureItemBinding)
            else -> throw IllegalStateException("unknown viewType $viewType")
        }
        // This branch ignores viewType and builds a holder with no binding.
        1 -> PlainViewHolder(inflater.inflate(2131558587, parent, false))
        else -> FeatureViewHolder(BindingBase.inflateInternal(inflater, R.layout.gps_connection_guide_item, parent, false, null) as IssueRowBinding)
    }


}
