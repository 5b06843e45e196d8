package app.sync

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Any>.observeLocationFlow(provider: LocationReaderController) {
    val listenerAdapter = LocationListenerAdapter(this, 0)
    provider.addListener(listenerAdapter)
    @Suppress("UNCHECKED_CAST")
    awaitClose(DispatchingAction(provider, 1, listenerAdapter) as () -> Unit)
}
