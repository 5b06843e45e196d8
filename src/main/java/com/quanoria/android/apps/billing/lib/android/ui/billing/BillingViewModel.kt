package com.quanoria.android.apps.billing.lib.android.ui.billing

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.model.MSubscription
import app.billing.model.MSubscriptionBundle
import app.currency.CurrencyFormatter
import app.dispatch2.LambdaDispatcher
import app.flow.LiveState
import app.maps.binder.ViewUtils
import app.paywall.PriceUtils
import app.paywall.ProductScreen
import billing.BillingDataSourceImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import t4.AppLifecycleManager

/**
 * The premium screen's view model: the subscriptions of the group in the arguments ("groupId"),
 * their price texts, the features they unlock, and the purchase of one of them.
 */
class BillingViewModel(stateHandle: SavedStateHandle) : ViewModel() {

    val groupId: Int = requireNotNull(stateHandle.get<Int>("groupId"))

    val dataSource = requireNotNull(BillingDataSourceImpl.instance) as BillingDataSourceImpl

    private val subscriptions = MutableStateFlow<Result<MSubscriptionBundle>?>(null)

    /** The price texts (SubscriptionView, LambdaDispatcher 6): "-" until the subscriptions are read. */
    val prices: LiveState = ViewUtils.mapFlowState(viewModelScope, subscriptions) { result ->
        val screen = ProductScreen(PriceUtils(requireNotNull(AppLifecycleManager.instance).context, CurrencyFormatter()))
        LambdaDispatcher(6, screen).invoke((result as Result<MSubscriptionBundle>?)?.map(BillingDataSourceImpl::toSubscriptionBundle))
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
