package app.sync

import app.location.model.LocationData
import app.ui.LocationSink
import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref

class LocationCallback private constructor(
    val kind: Int,
    val holder: Any,
    var latestCallback: Any?
) : LocationListener {

    constructor(provider: LocationReaderController) : this(1, provider, null)

    constructor(holder: Ref.ObjectRef<LocationData?>, target: ProducerScope<LocationData>) : this(0, holder, target)

    @Suppress("UNCHECKED_CAST")
    override fun onLocationChanged(location: LocationData) {
        when (kind) {
            0 -> {
                val scope = holder as Ref.ObjectRef<LocationData?>
                val currentScope = scope.element
                // only forward a location once it is at least 50 away from the last forwarded one
                if (currentScope == null ||
                    currentScope.coordinate.position.distanceTo(location.coordinate.position) >= 50.0
                ) {
                    scope.element = location
                    (latestCallback as ProducerScope<LocationData>).trySend(location)
                }
            }

            else -> {
                (latestCallback as LocationSink?)?.update(location.details)
            }
        }
    }

    override fun onStateChanged(state: ProviderState) {
        // state changes are not forwarded
    }
}
