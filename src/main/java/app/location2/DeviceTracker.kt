package app.location2

import android.location.LocationManager
import app.location.model.Gps
import app.location.model.LocationInput
import app.sync.LocationAccuracy
import app.sync.LocationReaderController
import app.sync.ProviderState
import kotlin.time.Duration

/**
 * Reads the device's GPS: updates at most every [handledState] and [interval] meters apart, at the
 * accuracy [targetDevice].
 */
class DeviceTracker(
    interval: Double,
    handledState: Duration,
    targetDevice: LocationAccuracy,
    listener: LocationReaderController,
) : ProviderTracker(listener, LocationManager.GPS_PROVIDER, handledState, interval, targetDevice) {

    override val provider: LocationInput = Gps

    override val isGpsRunning: Boolean
        get() = state == ProviderState.Started
}
