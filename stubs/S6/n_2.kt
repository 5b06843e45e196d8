// STAND-IN for the geofencing removal request (obfuscated S6.n_2), not among this build's libraries; only what CompatHolder calls.
package S6

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

class n_2(val ids: List<String>?, val intent: PendingIntent?, val tag: String)
