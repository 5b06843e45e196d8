package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's local settings that the start and the location reader read: whether location is on.
 */
class LocalPrefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("local_prefs", Context.MODE_PRIVATE)

    /** Location is on unless the user turned it off; MainActivity asks for permission only then. */
    fun isLocationEnabled(): Boolean = prefs.getBoolean(KEY_LOCATION_ENABLED, true)

    companion object {
        const val KEY_LOCATION_ENABLED = "location_enabled"
    }
}
