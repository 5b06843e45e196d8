package app.billing.model

import com.android.billingclient.api.ProductDetails

/**
 * A subscription offer as fetched from billing (the paywall orders offers by their first billing
 * period, MultiComparator).
 */
data class FetchedOffer(val offer: ProductDetails.SubscriptionOfferDetails)
