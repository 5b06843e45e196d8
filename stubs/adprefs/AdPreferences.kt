// STAND-IN for the ad network's consent form (Google User Messaging Platform's privacy options),
// which these machines lack: no privacy-options form is available.
package adprefs

import androidx.fragment.app.FragmentActivity

object AdPreferences {
    /** The activity the privacy-options form would be shown over; none without the form. */
    fun getAdPrefsFlow(): FragmentActivity? = null

    /** Shows the privacy-options form over [activity]. */
    suspend fun showPrivacyOptions(activity: FragmentActivity) {
    }
}
