// The ads library's analytics event logger: its events go to Firebase Analytics.
package app.ads

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class AdEventTracker {
    fun logEvent(context: Context, name: String, params: Bundle) {
        Firebase.analytics.logEvent(name, params)
    }
}
