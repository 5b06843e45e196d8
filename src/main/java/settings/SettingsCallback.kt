/*
 * Routes a changed preference value to a handler chosen by the index given at construction.
 */
package settings

import app.datastore.SharedPreferencesDataStore
import app.editing.DeviceNameEdit
import com.melralor.gps.location.ui.settings.SettingsFragment

class SettingsCallback(private val fragment: SettingsFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Index 0 expects a String and 1 a Float, and any other index expects a Boolean. A value
        // of another type throws ClassCastException.
        when(index) {
            0 -> {
                (fragment.dataStore as SharedPreferencesDataStore).edit(DeviceNameEdit(value as String, 3))
            }
            1 -> {
                (fragment.dataStore as SharedPreferencesDataStore).edit(FloatPreferenceEdit(value as Float))
            }
            else -> {
                value as Boolean
                // Only the ad-removal summary is refreshed here; nothing is written to the store.
                fragment.updateAdRemovalSummary()
            }
        }

    }
}
