/*
 * Records a time window in preferences, storing epoch milliseconds under keys built from startKey
 * and endKey.
 */
package app.ads2

import app.datastore.PreferencesEditor
import com.google.android.gms.internal.measurement.K1_2
import kotlin.time.Duration
import kotlinx.datetime.Clock

class TimestampEditor(
    t: K1_2,
    val  startKey: String,
    val  endKey: String,
    val  offset: Duration,
) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        val now = Clock.System.now()
        editor.put( com.facebook.appevents.g_2.Q(startKey), now.toEpochMilliseconds() )
        // The clock is read again here, so end can sit slightly more than offset after the stored
        // start.
        editor.put(
            com.facebook.appevents.g_2.Q(endKey),
            (Clock.System.now() + offset).toEpochMilliseconds(),
        )
    }
}
