// The billing library's subscription state: premium while the purchase registry holds a purchase of
// the account (as Play Billing lists it), following its changes.
package app.subscribe

import events.LocationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import purchases.PurchaseRegistry

/** The user's subscription: [isPremium] when a subscription is owned. */
data class SubscriptionState(val isPremium: Boolean)

class SubscriptionRepository {
    companion object {
        @JvmStatic
        val instance: SubscriptionRepository? = SubscriptionRepository()
    }
}

/** The subscription state while [scope] lasts. */
@Suppress("UnusedReceiverParameter")
fun SubscriptionRepository.subscriptionState(scope: CoroutineScope): StateFlow<SubscriptionState> {
    val registry = requireNotNull(PurchaseRegistry.instance)
    val state = MutableStateFlow(SubscriptionState(registry.purchases.isNotEmpty()))
    val listener = object : LocationListener {
        override fun onSettingsChanged() {
            state.value = SubscriptionState(registry.purchases.isNotEmpty())
        }
    }
    registry.listeners.add(listener)
    scope.coroutineContext[Job]?.invokeOnCompletion { registry.listeners.remove(listener) }
    return state
}
