/*
 * Pairs a coroutine mutex with an optional, replaceable Bluetooth device state subscriber.
 */
package session

import kotlinx.coroutines.sync.Mutex
import app.sync.BluetoothDeviceState

data class Dependency(
    val mutex: Mutex,
    var subscriber: BluetoothDeviceState? = null,
)
