package app.sync

/**
 * Locations from the GPS provider at the given accuracy.
 */
data class GpsState(val accuracy: LocationAccuracy) : BluetoothDeviceState {
    override fun requiresLocation() = true
    override fun requiresBluetooth() = false
}
