package app.subscription.model

/**
 * A row of the subscription feature list: a Header or a BaseData.
 */
internal interface SubscriptionItem
