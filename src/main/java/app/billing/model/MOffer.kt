/*
 * Pairs a product's details with one of its subscription offers and an optional purchase.
 */
package app.billing.model

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class MOffer(val productDetails: ProductDetails, val offerDetails: ProductDetails.SubscriptionOfferDetails, val purchase: Purchase?)
