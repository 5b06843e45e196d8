package app.editing

import app.datastore.PreferencesEditor
import app.download.AppSettings

/**
 * Editor lambda that stores a picked name. Kind 3 is the external Bluetooth GPS device's name,
 * the key AppSettings reads the external source's device from.
 */
class DeviceNameEdit(private val value: String, private val kind: Int) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        editor.put(AppSettings.sosPhoneKey, value)
    }
}
