// STAND-IN for Play Billing's client (com.android.billingclient:billing; Google Play is an outside
// service these machines lack). It connects at once, lists the subscriptions the app asks for with
// the prices of its price list, and answers every purchase unpaid (billing unavailable): a purchase
// is owned only when a test's own call sets one (setPurchase).
package com.android.billingclient.api

import android.app.Activity

/** A billing call's answer: [responseCode] 0 is OK, 1 the user cancelled, 3 billing is unavailable. */
class BillingResult(val responseCode: Int, val debugMessage: String) {
    override fun toString(): String = "Response Code: $responseCode, Debug Message: $debugMessage"
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

/** A purchase of [products]. */
class Purchase(val products: List<String>)

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

class BillingClient(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    init {
        clients.add(this)
    }

    /** 0 disconnected, 1 connecting, 2 connected. */
    var connectionState = 0

    fun isReady(): Boolean = connectionState == 2

    fun startConnection(listener: BillingClientStateListener) {
        connectionState = 2
        listener.onBillingSetupFinished(BillingResult(0, ""))
    }

    /** The products of [productIds] that the price list has, each with its one offer. */
    fun queryProductDetails(productIds: List<String>): List<ProductDetails> = productIds.mapNotNull { id ->
        val (period, micros) = prices[id] ?: return@mapNotNull null
        ProductDetails(id, listOf(ProductDetails.SubscriptionOfferDetails("$id-offer",
            ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(period, micros, "USD"))))))
    }

    /** The account's purchases (Play's queryPurchasesAsync for subscriptions). */
    fun queryPurchases(): List<Purchase> = owned.toList()

    /** Play's purchase sheet: nothing can be paid here, so the flow ends with billing unavailable. */
    fun launchBillingFlow(activity: Activity, offer: ProductDetails.SubscriptionOfferDetails): BillingResult {
        purchasesUpdatedListener.onPurchasesUpdated(BillingResult(3, "Billing is not available"), null)
        return BillingResult(0, "")
    }

    companion object {
        private val clients = mutableListOf<BillingClient>()

        /** The account's purchases: none unless a test's own call sets one. */
        @JvmField
        val owned = mutableListOf<Purchase>()

        /** For tests only: the account owns [productId], and Play tells the app's clients so. */
        @JvmStatic
        fun setPurchase(productId: String) {
            owned.add(Purchase(listOf(productId)))
            clients.forEach { it.purchasesUpdatedListener.onPurchasesUpdated(BillingResult(0, ""), owned.toList()) }
        }

        /** The store's price list: a product id's billing period and price in micros of US dollars. */
        @JvmField
        val prices = mutableMapOf(
            "gps_location_premium_monthly" to ("P1M" to 2_990_000L),
            "gps_location_premium_yearly" to ("P1Y" to 19_990_000L),
        )
    }
}
