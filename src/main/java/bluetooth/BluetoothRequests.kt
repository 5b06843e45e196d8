package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The settings screen's Bluetooth side: the names of the devices paired with this one (the
 * adapter's bonded devices), among which the external GPS receiver is picked.
 */
class BluetoothRequests(private val context: Context) {
    /** Null without an adapter, or when reading its paired devices is not permitted. */
    val deviceNames: List<String>?
        @SuppressLint("MissingPermission")
        get() = runCatching {
            ContextCompat.getSystemService(context, BluetoothManager::class.java)?.adapter?.bondedDevices?.mapNotNull { it.name }
        }.getOrNull()
}
