package compat

import android.location.LocationManager

/** Location-provider checks. */
object ProviderChecks {
    /** Whether [provider] ("gps", "network" …) is turned on in the system settings. */
    fun isProviderEnabled(locationManager: LocationManager, provider: String): Boolean =
        locationManager.isProviderEnabled(provider)
}
