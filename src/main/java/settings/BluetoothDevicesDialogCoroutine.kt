/*
 * Requests location permission, then lists saved Bluetooth device names in a picker dialog, or
 * shows an info message when there are none. The dialog is shown only while the hosting fragment
 * is added, and an instance already attached under the same tag is reused instead of creating a
 * second one.
 */
package settings

import androidx.core.os.bundleOf
import app.dialogs.ListPickerDialog
import app.maps.binder.ViewUtils.Companion.getStringFromFragment as textOf
import com.quanoria.android.apps.base.ui.lib.android.util.showInfoMessage
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.settings.SettingsFragment

internal suspend fun SettingsFragment.showBluetoothDevicesDialog() {
    locationPermissionHandler.requestPermission()
    // A null list of device names is treated like an empty one, so the info message is shown.
    val items = bluetoothHandler.deviceNames ?: emptyList()
    if (items.isEmpty()) {
        showInfoMessage(textOf(R.string.no_saved_devices, this))
    } else {
        val dialogs = routing
        val title = dialogs.context.getString(R.string.bluetooth_devices)
        val host = dialogs.fragment
        // The names are copied into an ArrayList so the bundle stores them as a serializable list.
        val bundle = bundleOf("title" to title, "items" to ArrayList(items))
        // If the fragment is not added, nothing is shown and the call returns silently.
        if (host.isAdded) {
            val fragmentManager = host.childFragmentManager
            // Fall back to the fragment itself when its view has not been created yet.
            val owner = runCatching { host.viewLifecycleOwner }.getOrDefault(host)
            // Reuse a dialog that is already attached under the same tag.
            val existing = fragmentManager.findFragmentByTag("BluetoothDevicesNamesDialog") as ListPickerDialog?
            if (existing != null) {
                // The reused dialog keeps its earlier arguments, so the freshly built bundle is
                // not applied to it.
                existing.show(fragmentManager, owner, "BluetoothDevicesNamesDialog")
            } else {
                // A new instance is built through its no-argument constructor, and its arguments
                // are set before show is called.
                ListPickerDialog::class.java.getDeclaredConstructor().newInstance().apply {
                    arguments = bundle
                    show(fragmentManager, owner, "BluetoothDevicesNamesDialog")
                }
            }
        }
    }
}
