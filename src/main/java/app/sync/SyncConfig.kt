package app.sync

import kotlin.time.Duration

/**
 * What the location reader is asked for: the source, the update interval and the minimum
 * distance between updates.
 */
data class SyncConfig(
    val provider: BluetoothDeviceState,
    val interval: Duration,
    val minUpdateDistanceMeters: Double,
)
