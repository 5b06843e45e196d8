/*
 * Describes a Bluetooth device target by name, which needs Bluetooth but not location access.
 */
package app.sync

data class BluetoothDeviceInfo(val deviceName: String) : BluetoothDeviceState {
    override fun requiresLocation() = false
    override fun requiresBluetooth() = true

    override fun toString() = "Bluetooth(deviceName=$deviceName)"
}
