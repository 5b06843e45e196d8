package app.sync

/**
 * Where locations are read from: the GPS provider, the network provider, or a Bluetooth GPS
 * receiver by name.
 */
sealed interface BluetoothDeviceState {

    /**
     * Whether reading needs the location permission.
     */
    fun requiresLocation(): Boolean

    /**
     * Whether reading needs the Bluetooth permission.
     */
    fun requiresBluetooth(): Boolean
}
