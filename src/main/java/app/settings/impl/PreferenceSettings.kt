package app.settings.impl

import app.download.AppSettings
import app.storage.DataStore

/**
 * The settings the location share text reads from the app's preferences.
 */
class PreferenceSettings(private val dataStore: DataStore) {
    /** The stored coordinate format preference, or null when none is stored. */
    fun coordinateFormat(): String? = dataStore.asReader().get(AppSettings.coordinateFormatKey)
}
