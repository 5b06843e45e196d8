/*
 * Producer body for a location channel. It wraps the producer scope in a listener and registers
 * that listener with the controller. It then suspends until the channel closes and unregisters the
 * listener.
 */
package app.sync

import app.location.model.MLocation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ReaderRegisterLambda(
    private val controller: LocationReaderController,
) : suspend (ProducerScope<MLocation>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<MLocation>) {
        @Suppress("UNCHECKED_CAST")
        val listener = LocationListenerAdapter(scope as ProducerScope<Any>, 0)
        controller.addListener(listener)
        // Keeps the listener registered until the channel is closed
        scope.awaitClose {
            // removeListener also posts any cached geocode updates not yet marked usable.
            controller.removeListener(listener)
        }
    }
}
