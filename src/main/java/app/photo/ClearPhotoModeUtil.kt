package app.photo

import app.datastore.PreferenceKey
import app.datastore.PreferencesSnapshot
import com.facebook.appevents.g_2

object ClearPhotoModeUtil {

    val clearPhotoModeKey: PreferenceKey<Boolean> = g_2.F("clearPhotoMode")

    fun PreferencesSnapshot.isClearPhotoMode(): Boolean {
        // A missing key reads as false, so the mode stays off until it is stored.
        return get(clearPhotoModeKey) ?: false
    }
}
