// STAND-IN for Play Billing's ProductDetails (billing is an outside service not among this build's
// libraries): only a subscription offer's pricing phases and their billing periods.
package com.android.billingclient.api

class ProductDetails {

    class SubscriptionOfferDetails(val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    /** One phase of an offer's price; [billingPeriod] is an ISO 8601 period such as "P1M". */
    class PricingPhase(val billingPeriod: String)
}
