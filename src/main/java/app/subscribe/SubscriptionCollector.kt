package app.subscribe

import app.sync.DispatchingAction
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Keeps a handler for this scope registered until the channel is closed.
suspend fun ProducerScope<*>.collectSubscriptions(registry: SubscriptionRegistry) {
    val handler = SubscriptionHandler(this)
    registry.handlers.add(handler)
    // Suspends until the channel closes, then runs this action with the registry and this handler.
    awaitClose(DispatchingAction(registry, 7, handler))
}
