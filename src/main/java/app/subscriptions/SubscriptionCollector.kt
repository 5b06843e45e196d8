/*
 * Adds a wrapper for the producer to the registry's keys, then suspends until the producer closes
 * and removes it.
 */
package app.subscriptions

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun SubscriptionRegistry.handleSubscriptionRequest(adSupport: ProducerScope<*>) {
    val key = ValueWrapper(adSupport)
    this.keys.add(key)
    // Unregisters the wrapper once the producer is closed.
    val callback: () -> Unit = {
        this.keys.remove(key)
    }
    adSupport.awaitClose(callback)
}
