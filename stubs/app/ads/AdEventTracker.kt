// STAND-IN for the ads library's analytics event logger (Firebase Analytics, an outside service not
// among this build's libraries): events go to the debug log only.
package app.ads

import android.content.Context
import android.os.Bundle
import android.util.Log

class AdEventTracker {
    fun logEvent(context: Context, name: String, params: Bundle) {
        Log.d("halo_ads_lib", "$name $params")
    }
}
