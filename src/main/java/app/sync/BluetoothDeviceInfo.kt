package app.sync

import android.support.v4.media.session.a_2

data class BluetoothDeviceInfo(val deviceName: String) : BluetoothDeviceState {
    override fun isPaired() = a_2.l(this)
    override fun isConnected() = a_2.m(this)

    override fun toString() = "Bluetooth(deviceName=$deviceName)"
}
