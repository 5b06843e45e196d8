package app.settings

import androidx.lifecycle.LifecycleOwner
import app.datastore.PreferenceKey
import app.datastore.SharedPreferencesDataStore

/**
 * A text setting saved through [store] under [key], on [owner]'s lifecycle.
 */
class SettingsHolder(val owner: LifecycleOwner, val store: SharedPreferencesDataStore, val key: PreferenceKey<String>)
