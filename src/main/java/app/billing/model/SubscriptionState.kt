package app.billing.model

/**
 * Whether a subscription ([MSubscription.state]) is owned: bought when the purchase of its offer
 * is known.
 */
enum class SubscriptionState {
    NotPurchased,
    Purchased,
}
