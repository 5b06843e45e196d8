package billing

import android.app.Activity
import app.auth2.PendingTask
import app.billing.PurchaseSetupWaiter
import app.billing.model.FetchedOffer
import app.billing.model.MOffer
import app.billing.model.MSubscription
import app.billing.model.MSubscriptionBundle
import app.billing.model.SubscriptionBundle
import app.billing.model.SubscriptionFeature
import app.billing.model.SubscriptionPrice
import app.billing.model.SubscriptionState
import app.sorting.MultiComparator
import billingpreview.PreviewData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import datetime.PurchaseHelper
import java.util.Currency
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import mapping.LocationMapper
import purchases.PurchaseRegistry

/**
 * A group of subscriptions the premium screen offers (by its "groupId"): a monthly and a yearly
 * product, the features they unlock, and the preview shown first, if any.
 */
class SubscriptionGroup(
    val monthlyProductId: String,
    val yearlyProductId: String,
    val features: List<SubscriptionFeature>,
    val previewData: PreviewData? = null,
    val skipPreview: Boolean = false,
)

/**
 * The billing library's data source over Play Billing: the client is connected through
 * [PurchaseSetupWaiter], the groups' subscriptions are read with their offers, the account's
 * purchases go to the purchase registry, and a purchase flow's answer goes to [purchaseResults].
 */
class BillingDataSourceImpl(private val groups: Map<Int, SubscriptionGroup>) : BillingDataSource, PurchasesUpdatedListener {

    val waiter = PurchaseSetupWaiter().also {
        it.billingClient = BillingClient(this)
        it.purchaseRequest = PendingTask(0, it)
    }

    init {
        // The account's purchases, read from Play once the client is connected at start.
        MainScope().launch(Dispatchers.Main.immediate) {
            waiter.awaitConnection().onSuccess { requireNotNull(PurchaseRegistry.instance).update(it.queryPurchases(), true) }
        }
    }

    /** The answers of the purchase flows started from the screens. */
    val purchaseResults = MutableSharedFlow<BillingResult>(extraBufferCapacity = 1)

    fun getPreviewData(groupId: Int): PreviewData? = groups[groupId]?.previewData

    fun shouldSkipPreview(groupId: Int): Boolean = groups[groupId]?.skipPreview == true

    fun getFeatures(groupId: Int): List<SubscriptionFeature> = groups.getValue(groupId).features

    /** The group's yearly and monthly subscriptions, each with its shortest-period offer. */
    suspend fun getSubscriptions(groupId: Int): Result<MSubscriptionBundle> = waiter.awaitConnection().mapCatching { client ->
        val group = groups.getValue(groupId)
        fun subscription(productId: String): MSubscription {
            val product = client.queryProductDetails(listOf(productId)).single()
            val offer = product.subscriptionOfferDetails.map { FetchedOffer(it) }.sortedWith(MultiComparator(16)).first().offer
            val phases = offer.pricingPhases.pricingPhaseList
            val phase = phases.last()
            val price = phase.priceAmountMicros / 1_000_000.0
            val days = LocationMapper.periodLength(PurchaseHelper.parsePeriod(phase.billingPeriod))
            val trialDays = phases.filter { it.priceAmountMicros == 0L }
                .sumOf { LocationMapper.periodLength(PurchaseHelper.parsePeriod(it.billingPeriod)) }
            val state = if (productId in requireNotNull(PurchaseRegistry.instance).purchases) SubscriptionState.Purchased else SubscriptionState.NotPurchased
            return MSubscription(price, price * 30 / days, Currency.getInstance(phase.priceCurrencyCode), state,
                trialDays.toInt(), MOffer(product, offer, null))
        }
        MSubscriptionBundle(subscription(group.yearlyProductId), subscription(group.monthlyProductId))
    }

    /** Starts Play's purchase flow for [subscription]'s offer; its answer comes to [purchaseResults]. */
    suspend fun buy(activity: Activity, subscription: MSubscription) {
        waiter.awaitConnection().onSuccess { it.launchBillingFlow(activity, subscription.source.offerDetails) }
            .onFailure { purchaseResults.tryEmit(BillingResult(2, it.message ?: "")) }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null) requireNotNull(PurchaseRegistry.instance).update(purchases, false)
        purchaseResults.tryEmit(billingResult)
    }

    companion object {
        @JvmField
        var instance: BillingDataSource? = null

        /** The prices the paywall texts are built from (LambdaDispatcher 6). */
        fun toSubscriptionBundle(bundle: MSubscriptionBundle): SubscriptionBundle {
            fun price(subscription: MSubscription): SubscriptionPrice {
                val period = PurchaseHelper.parsePeriod(subscription.source.offerDetails.pricingPhases.pricingPhaseList.last().billingPeriod)
                val (count, unit) = if (period.years > 0) period.years to "YEAR" else period.months to "MONTH"
                return SubscriptionPrice(subscription.price, subscription.currency, subscription.priceMonthly, count, unit)
            }
            return SubscriptionBundle(price(bundle.monthly), price(bundle.annual))
        }
    }
}
