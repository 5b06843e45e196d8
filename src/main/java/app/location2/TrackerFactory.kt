/*
 * Picks the LocationTracker subclass from the runtime type of the configured provider and hands
 * each one the same controller. The payload must be a LocationReaderController. Every branch
 * passes the config's interval as handledState.
 */
package app.location2

import app.sync.BluetoothDeviceInfo
import app.sync.BluetoothDeviceState
import app.sync.GpsState
import app.sync.NetworkState
import app.sync.LocationReaderController
import app.sync.SyncConfig

/** Creates the tracker that matches the reader's configured source. */
class TrackerFactory(private val payload: Any?) {

    fun createTracker(readerParams: SyncConfig): LocationTracker {

        val state: BluetoothDeviceState = readerParams.provider
        // Throws ClassCastException when the payload is null or any other type.
        val listener = payload as LocationReaderController

        // Used as an expression, this when must cover every subtype; the distance setting goes to
        // the GPS and network trackers only.
        return when (state) {
            is BluetoothDeviceInfo -> BluetoothNameTracker(
                    listener = listener,
                    targetDevice = state.deviceName,
                    handledState = readerParams.interval,
            )
            is GpsState -> DeviceTracker(
                    interval = readerParams.minUpdateDistanceMeters,
                    handledState = readerParams.interval,
                    targetDevice = state.accuracy,
                    listener = listener,
            )
            is NetworkState -> AddressTracker(
                    interval = readerParams.minUpdateDistanceMeters,
                    handledState = readerParams.interval,
                    targetNetAddress = state.accuracy,
                    listener = listener,
            )
        }
    }
}
