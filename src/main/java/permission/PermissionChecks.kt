package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Whether the app holds [permission]. */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/** Whether the app may talk to Bluetooth devices: from API 31 that also needs BLUETOOTH_CONNECT. */
fun Context.hasBluetoothPermission(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT).all { hasPermission(it) }
    } else {
        hasPermission(Manifest.permission.BLUETOOTH)
    }
