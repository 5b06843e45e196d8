/*
 * Emits every provider location into the flow and detaches the listener once the flow's channel
 * closes.
 */
package app.sync

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Any>.observeLocationFlow(provider: LocationReaderController) {
    val listenerAdapter = LocationListenerAdapter(this, 0)
    provider.addListener(listenerAdapter)
    awaitClose { provider.removeListener(listenerAdapter) }
}
