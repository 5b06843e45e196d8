/*
 * Subscription prices, currency, state and free-trial days, plus the MOffer it came from.
 */
package app.billing.model

import java.util.Currency

data class MSubscription(
    val price: Double,
    val priceMonthly: Double,
    val currency: Currency,
    val state: SubscriptionState,
    val numberOfFreeTrialDays: Int,
    val source: MOffer,
)
