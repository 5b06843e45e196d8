/*
 * Groups the price and action-text strings for the monthly and annual plans, plus an optional
 * SubscriptionBundle source.
 */
package app.subscription.model

import app.billing.model.SubscriptionBundle

internal data class SubscriptionView(
    val monthlyPrice: String,
    val annualPrice: String,
    val annualPrice2: String,
    val annualPriceReduction: String,
    val monthlyActionText: String,
    val annualActionText: String,
    val source: SubscriptionBundle?
)
