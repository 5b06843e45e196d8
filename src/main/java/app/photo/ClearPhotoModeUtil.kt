/*
 * Reads the "clearPhotoMode" flag from a preferences snapshot, treating a missing value as false.
 */
package app.photo

import app.datastore.PreferenceKey
import app.datastore.PreferencesSnapshot

object ClearPhotoModeUtil {

    val clearPhotoModeKey: PreferenceKey<Boolean> = PreferenceKey("clearPhotoMode")

    fun PreferencesSnapshot.isClearPhotoMode(): Boolean {
        return get(clearPhotoModeKey) ?: false
    }
}
