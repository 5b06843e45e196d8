/*
 * One suspend callback whose action depends on kind: 0 fetches a fix from the controller's
 * tracker. Kinds 1 and 2 first re-run updateState, then fetch a location or a fix. Any other kind
 * asks a MainActivity owner for location access.
 */
package app.sync

import app.location2.LocationTracker
import com.melralor.gps.location.ui.MainActivity

class ReaderSourceLambda(
    private val owner: Any,
    private val kind: Int,
) : suspend () -> Any? {
    /**
     * The owner is cast per kind, so a mismatched owner and kind throws ClassCastException.
     */
    override suspend fun invoke(): Any? {
        return when (kind) {
            0 -> LocationTracker.fetchFix((owner as LocationReaderController).locationSource)
            1 -> {
                val c = owner as LocationReaderController
                // Re-running updateState first lets permission or lifecycle changes start or stop
                // the tracker before the fetch.
                c.updateState()
                LocationTracker.fetchLocation(c.locationSource)
            }
            2 -> {
                val c = owner as LocationReaderController
                c.updateState()
                LocationTracker.fetchFix(c.locationSource)
            }
            else -> (owner as MainActivity).requestLocationAccess()
        }
    }
}
