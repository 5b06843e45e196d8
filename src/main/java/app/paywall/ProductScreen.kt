package app.paywall

import android.app.Activity
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.model.MSubscription
import app.billing.model.MSubscriptionBundle
import app.billing.model.SubscriptionPrice
import app.currency.CurrencyFormatter
import app.dispatch2.LambdaDispatcher
import app.flow.LiveState
import app.maps.binder.ViewUtils
import billing.BillingDataSourceImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import t4.AppLifecycleManager

/**
 * The premium screen's view model: the subscriptions of the group in the arguments ("groupId"),
 * their price texts (built with [priceUtils], LambdaDispatcher 6), the features they unlock, and
 * the purchase of one of them.
 */
class ProductScreen(stateHandle: SavedStateHandle) : ViewModel() {

    val groupId: Int = requireNotNull(stateHandle.get<Int>("groupId"))

    val dataSource = requireNotNull(BillingDataSourceImpl.instance) as BillingDataSourceImpl

    val priceUtils = PriceUtils(requireNotNull(AppLifecycleManager.instance).context, CurrencyFormatter())

    private val subscriptions = MutableStateFlow<Result<MSubscriptionBundle>?>(null)

    /** The price texts (SubscriptionView): "-" until the subscriptions are read. */
    val prices: LiveState = ViewUtils.mapFlowState(viewModelScope, subscriptions) { result ->
        LambdaDispatcher(6, this).invoke((result as Result<MSubscriptionBundle>?)?.map(BillingDataSourceImpl::toSubscriptionBundle))
    }

    val features = dataSource.getFeatures(groupId)

    init {
        viewModelScope.launch { subscriptions.value = dataSource.getSubscriptions(groupId) }
    }

    /** Buys the yearly subscription ([annual]) or the monthly one, once they are read. */
    fun buy(activity: Activity, annual: Boolean) {
        val bundle = subscriptions.value?.getOrNull() ?: return
        val subscription: MSubscription = if (annual) bundle.annual else bundle.monthly
        viewModelScope.launch { dataSource.buy(activity, subscription) }
    }
}

class PriceUtils(val context: Context, val currencyFormatter: CurrencyFormatter) {
    /** The amount with its currency, e.g. "4.99 €". */
    fun formatPrice(price: SubscriptionPrice): String = currencyFormatter.format(price.amount, price.currency) + " " + price.currency.symbol

    /** The period as text, e.g. "1 MONTH". */
    fun formatPeriod(period: Int, periodUnit: String): String = "$period $periodUnit"
}
