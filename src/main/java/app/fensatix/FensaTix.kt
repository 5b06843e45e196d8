/*
 * Remembers objects that failed in a weak set and, only after enabled is set to true, reports each
 * failure to the SDK's exception analyzer and saves it as crash-shield instrument data when
 * automatic event logging is on.
 */
package app.fensatix

import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.FacebookSdk
import java.util.Collections
import java.util.WeakHashMap

/** Remembers objects that crashed and, when enabled, reports the crash. */
object FensaTix {

    @JvmField var enabled = false

    /**
     * Entries are held weakly, so a collected object drops out and isTrack then returns false.
     */
    @JvmField val trackedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    fun reportCrash(e: Throwable?, o: Any) {
        if (!enabled) return
        trackedObjects.add(o)
        val sdk = FacebookSdk
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
    }

    fun isTrack(o: Any) = o in trackedObjects
}
