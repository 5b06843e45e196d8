// The in-house support library's feedback sender: the message goes to the device's e-mail app as
// the app's own feedback e-mail (AnalyticsHost.createFeedbackIntent: the app's name, version and device).
package support

import android.content.ActivityNotFoundException
import androidx.fragment.app.Fragment
import app.firebase.analytics.AnalyticsHost

/**
 * Sends [message] as feedback; [sendAction] gets true once it is handed on, false when no app
 * takes it. [itemIndex] is the support channel the library picks (1 = e-mail).
 */
fun Fragment.sendFeedback(message: String, sendAction: (Any?) -> Any?, itemIndex: Int) {
    val intent = AnalyticsHost.instance.createFeedbackIntent("Feedback", message)
    val sent = try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
    sendAction(sent)
}
