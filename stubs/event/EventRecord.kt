// STAND-IN for Firebase Analytics' measurement event and its parameters (zzbd/zzbc) under renamed
// names, for the event role of the merged app.sync2.LocationSync: they hold what they are given.
package event

import android.os.Bundle

class EventParams(private val bundle: Bundle) {
    fun toBundle(): Bundle = Bundle(bundle)
}

class EventRecord(val name: String?, val params: EventParams, val origin: String?, val timestamp: Long)
