package app.location2

import android.location.LocationManager
import app.location.model.Fused
import app.location.model.LocationInput
import app.sync.LocationAccuracy
import app.sync.LocationReaderController
import kotlin.time.Duration

/**
 * Reads the network location (cell towers and Wi-Fi): updates at most every [handledState] and
 * [interval] meters apart, at the accuracy [targetNetAddress].
 */
class AddressTracker(
    interval: Double,
    handledState: Duration,
    targetNetAddress: LocationAccuracy,
    listener: LocationReaderController,
) : ProviderTracker(listener, LocationManager.NETWORK_PROVIDER, handledState, interval, targetNetAddress) {

    override val provider: LocationInput = Fused

    override val isGpsRunning: Boolean = false
}
