package session

import app.concurrent.Mutex
import app.subscribers.BluetoothDeviceState

/**
 * Pairs a mutex with an optional subscriber, which stays null until assigned.
 */
data class Dependency(
    val mutex: Mutex,
    var subscriber: BluetoothDeviceState? = null,
)
