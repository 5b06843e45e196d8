/*
 * Bridges a location listener into a producer channel, forwarding locations when kind is 0 and
 * provider state changes for any other kind. trySend never suspends, so when the channel is full
 * or closed the value is dropped.
 */
package app.sync

import app.location.model.MLocation
import kotlinx.coroutines.channels.ProducerScope

class LocationListenerAdapter(val scope: ProducerScope<Any>, val kind: Int) : LocationListener {

    override fun onLocationChanged(location: MLocation) {
        when (kind) {
            0 -> scope.trySend(location)
            else -> {
                // this variant only forwards state changes
            }
        }
    }

    override fun onStateChanged(state: ProviderState) {
        when (kind) {
            0 -> {
                // this variant only forwards locations
            }
            else -> scope.trySend(state)
        }
    }
}
