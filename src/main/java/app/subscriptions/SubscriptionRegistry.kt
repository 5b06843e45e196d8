package app.subscriptions

/**
 * The name the units' subscription (SubscriptionCollector) gives the shared units holder, whose
 * keys are the open subscriptions.
 */
typealias SubscriptionRegistry = UnitsHolder
