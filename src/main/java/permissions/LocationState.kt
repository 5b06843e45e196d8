/*
 * Tells whether the device's location setting is on, through the fragment's LocationManager and
 * LocationManagerCompat; requireContext throws while the fragment is not attached.
 */
package permissions

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

object LocationState {

    /** True when the device's location setting is on. */
    fun isEnabled(host: Fragment): Boolean {
        val locationManager = host.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
