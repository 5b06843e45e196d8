package app.location2

import app.sync.BluetoothDeviceInfo
import app.sync.BluetoothDeviceState
import app.sync.DeviceInfoSource
import app.sync.DeviceInfoTarget
import app.sync.LocationReaderController
import app.sync.ReaderParams

/** Creates the tracker that matches the reader's configured source. */
class TrackerFactory(private val payload: Any?) {

    fun createTracker(readerParams: ReaderParams): LocationTracker {

        val state: BluetoothDeviceState = readerParams.state
        // Throws if payload is null or not a LocationReaderController.
        val listener = payload as LocationReaderController

        // No else branch, so every BluetoothDeviceState subtype needs a case here. The name
        // tracker takes no distance interval.
        return when (state) {
            is BluetoothDeviceInfo -> BluetoothNameTracker(
                    listener = listener,
                    targetDevice = state.deviceName,
                    handledState = readerParams.time,
            )
            is DeviceInfoSource -> DeviceTracker(
                    interval = readerParams.distance,
                    handledState = readerParams.time,
                    targetDevice = state.source,
                    listener = listener,
            )
            is DeviceInfoTarget -> AddressTracker(
                    interval = readerParams.distance,
                    handledState = readerParams.time,
                    targetNetAddress = state.source,
                    listener = listener,
            )
        }
    }
}
