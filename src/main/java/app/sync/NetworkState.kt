package app.sync

/**
 * Locations from the network provider at the given accuracy.
 */
data class NetworkState(val accuracy: LocationAccuracy) : BluetoothDeviceState {
    override fun requiresLocation() = true
    override fun requiresBluetooth() = false
}
