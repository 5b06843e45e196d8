// STAND-IN for the User Messaging Platform's consent form (an outside service, not among this
// build's libraries): the form can never be shown, so showing it fails.
package app.consent

import android.app.Activity

object ConsentManager {
    suspend fun showConsentForm(activity: Activity): Result<Unit> =
        Result.failure(IllegalStateException("The consent form is not available"))
}
