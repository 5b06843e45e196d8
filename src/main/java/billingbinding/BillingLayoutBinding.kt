package billingbinding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.model.SubscriptionView
import bindingcore.BindingBase
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.melralor.gps.location.R

/**
 * The binding of the premium screen (billing_layout), in the form the billing library's
 * DataBinderMapperImpl builds it: the subscriptions' prices from [view] (the saving on the yearly
 * one in [headerText], the yearly price and period in [titleText] and [subtitleText], the monthly
 * price in [priceText]); [primaryButton] buys once the prices are known.
 */
class BillingLayoutBinding(
    root: View,
    @JvmField val contentLayout: ConstraintLayout,
    @JvmField val titleText: MaterialTextView,
    @JvmField val subtitleText: MaterialTextView,
    @JvmField val featuresTitleText: MaterialTextView,
    @JvmField val featuresLayout: ConstraintLayout,
    @JvmField val offersLayout: ConstraintLayout,
    @JvmField val headerLayout: ConstraintLayout,
    @JvmField val headerText: MaterialTextView,
    @JvmField val priceText: MaterialTextView,
    @JvmField val primaryButton: MaterialButton,
    @JvmField val secondaryButton: MaterialButton,
    @JvmField val extraButton: MaterialButton,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val footerText: MaterialTextView,
) : BindingBase(null, root, 0) {

    @JvmField
    var dirtyFlags = -1L

    internal var view: SubscriptionView? = null
        set(value) {
            field = value
            synchronized(this) { dirtyFlags = dirtyFlags or 1L }
            requestRebind()
        }

    override fun executeBindings() {
        val flags: Long
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        if ((flags and 65L) != 0L) {
            val view = view
            headerText.text = view?.annualPriceReduction
            titleText.text = view?.annualPrice
            subtitleText.text = view?.annualActionText
            priceText.text = view?.monthlyPrice
            primaryButton.isEnabled = view?.source != null
        }
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0L }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        /** The slots of the views found by id (those without a binding tag). */
        @JvmField
        val viewsWithIds = SparseIntArray().apply {
            put(R.id.billing_features, 11)
            put(R.id.billing_features_title, 12)
            put(R.id.billing_close_button, 16)
            put(R.id.billing_footer, 17)
            put(R.id.billing_monthly_button, 21)
        }
    }
}
