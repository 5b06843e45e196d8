// STAND-IN for the subscription state of the billing library (Google Play Billing, an outside
// service these machines lack): nothing is bought, so the state is never premium and never changes.
package app.subscribe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The user's subscription: [isPremium] when a subscription is owned. */
data class SubscriptionState(val isPremium: Boolean)

class SubscriptionRepository {
    val state = MutableStateFlow(SubscriptionState(isPremium = false))

    companion object {
        @JvmStatic
        val instance: SubscriptionRepository? = SubscriptionRepository()
    }
}

@Suppress("UNUSED_PARAMETER")
fun SubscriptionRepository.subscriptionState(scope: CoroutineScope): StateFlow<SubscriptionState> = state
