// STAND-IN for the in-house support library's feedback sender (it hands the message to the app's
// support service), not among this build's libraries: the message goes to the device's e-mail app.
package support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Sends [message] as feedback; [sendAction] gets true once it is handed on, false when no app
 * takes it. [itemIndex] is the support channel the library picks (1 = e-mail).
 */
fun Fragment.sendFeedback(message: String, sendAction: (Any?) -> Any?, itemIndex: Int) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, message)
    val sent = try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
    sendAction(sent)
}
