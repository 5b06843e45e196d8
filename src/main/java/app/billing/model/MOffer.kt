package app.billing.model

import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferInfo
import com.android.billingclient.api.ProductDetails as ProductInfo
import com.android.billingclient.api.Purchase

/**
 * Pairs a product with one of its offers; purchase is null when no purchase accompanies the offer.
 */
data class MOffer(val productDetails: ProductInfo, val offerDetails: OfferInfo, val purchase: Purchase?)
