package app.util

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.melralor.gps.location.R

/** The home screen's notices about its location. */
object LocationMapper {
    /**
     * Shows the accuracy notice over [fragment]: what the shown accuracy means and why a location
     * may be missing or rough (the help button next to the location, and a look-up that found no
     * fix).
     */
    fun showAccuracy(fragment: Fragment) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.front_accuracy_notice_title)
            .setMessage(R.string.front_accuracy_notice)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
