package app.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dialog.LocationFragment

/** The home screen's help about its location. */
object LocationMapper {
    /**
     * Shows the location check over [fragment]: what the app needs to find the location and which
     * of it is missing (the help button next to the location, and a look-up that found no fix).
     */
    fun showAccuracy(fragment: Fragment) {
        val manager = fragment.childFragmentManager
        val dialog = manager.findFragmentByTag("LocationFragment") as LocationFragment? ?: LocationFragment()
        dialog.show(manager, fragment.lifecycleScope, "LocationFragment")
    }
}
