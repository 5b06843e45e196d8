package prefs

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager

/**
 * The app's local settings that the start and the location reader read.
 */
class LocalPrefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("local_prefs", Context.MODE_PRIVATE)

    /** Location is on unless the user turned it off; MainActivity asks for permission only then. */
    fun isLocationEnabled(): Boolean = prefs.getBoolean(KEY_LOCATION_ENABLED, true)

    /** The platform provider the reader listens to; GPS unless the settings chose another. */
    fun locationProvider(): String = prefs.getString(KEY_LOCATION_PROVIDER, null) ?: LocationManager.GPS_PROVIDER

    companion object {
        const val KEY_LOCATION_ENABLED = "location_enabled"
        const val KEY_LOCATION_PROVIDER = "location_provider"
    }
}
