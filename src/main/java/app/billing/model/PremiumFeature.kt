package app.billing.model

import kotlinx.parcelize.Parcelize

/** A feature that premium unlocks, as the premium screen's features list shows it. */
@Parcelize
data class PremiumFeature(
    override val label: String,
    override val description: String,
    override val icon: IconInfo,
) : SubscriptionFeature
