/*
 * Groups the annual and monthly MSubscription so both plans are handled together.
 */
package app.billing.model

data class MSubscriptionBundle(val annual: MSubscription, val monthly: MSubscription)
