// STAND-IN for Play Billing's ProductDetails (billing is an outside service not among this build's
// libraries): a subscription's id and its offers, each with its pricing phases (price, currency and
// billing period).
package com.android.billingclient.api

class ProductDetails(val productId: String, val subscriptionOfferDetails: List<SubscriptionOfferDetails>) {

    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    /**
     * One phase of an offer's price: [priceAmountMicros] in [priceCurrencyCode] for each
     * [billingPeriod], an ISO 8601 period such as "P1M".
     */
    class PricingPhase(val billingPeriod: String, val priceAmountMicros: Long = 0, val priceCurrencyCode: String = "USD")
}
