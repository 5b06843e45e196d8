/*
 * Adapts location updates for two uses chosen by kind. Kind 0 filters updates by distance and
 * sends them into a producer channel. Kind 1 passes each update's legacy location to the
 * CompatHolder in latestCallback, if one is set. Neither kind forwards provider state changes.
 */
package app.sync

import app.location.model.MLocation
import app.camera.compat.CompatHolder
import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref

/**
 * For kind 1, updates are dropped while latestCallback is null.
 */
class LocationCallback private constructor(
    val kind: Int,
    val holder: Any,
    var latestCallback: Any?
) : LocationListener {

    constructor(provider: LocationReaderController) : this(1, provider, null)

    constructor(holder: Ref.ObjectRef<MLocation?>, target: ProducerScope<MLocation>) : this(0, holder, target)

    @Suppress("UNCHECKED_CAST")
    override fun onLocationChanged(location: MLocation) {
        when (kind) {
            0 -> {
                val scope = holder as Ref.ObjectRef<MLocation?>
                // Distance is measured from the last forwarded location, not the last received
                // one: updates 30 and then 60 away from it drop the first and send the second.
                val currentScope = scope.element
                // only forward a location once it is at least 50 away from the last forwarded one
                if (currentScope == null ||
                    currentScope.coordinate.latLng.distanceTo(location.coordinate.latLng) >= 50.0
                ) {
                    scope.element = location
                    (latestCallback as ProducerScope<MLocation>).trySend(location)
                }
            }

            else -> {
                (latestCallback as CompatHolder?)?.writeLocation(location.legacyLocation)
            }
        }
    }

    override fun onStateChanged(state: ProviderState) {
        // state changes are not forwarded
    }
}
