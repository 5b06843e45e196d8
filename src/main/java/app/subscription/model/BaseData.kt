/*
 * A subscription list item that carries one SubscriptionFeature.
 */
package app.subscription.model

import app.billing.model.SubscriptionFeature

internal data class BaseData(
    val feature: SubscriptionFeature
) : SubscriptionItem
