package app.billing.model

import java.util.Currency

/**
 * The monthly and yearly subscription offers the paywall prices are built from.
 */
data class SubscriptionBundle(val monthly: SubscriptionPrice, val yearly: SubscriptionPrice)

/**
 * One offer's price: [amount] for each [period] [periodUnit]s, and that price spread over a month.
 */
data class SubscriptionPrice(
    val amount: Double,
    val currency: Currency,
    val monthlyEquivalent: Double,
    val period: Int,
    val periodUnit: String,
)
