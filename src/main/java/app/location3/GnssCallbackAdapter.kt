package app.location3

import androidx.core.location.GnssStatusCompat
import app.location.model.MSatelliteInfo

/**
 * Adapts a function value to the GNSS status callback: each status becomes the count of the
 * satellites seen and of those used in the fix; null once the GNSS engine stops.
 */
class GnssCallbackAdapter(
    private val listener: (MSatelliteInfo?) -> Unit,
) : GnssStatusCompat.Callback() {
    override fun onSatelliteStatusChanged(status: GnssStatusCompat) {
        val used = (0 until status.satelliteCount).count { status.usedInFix(it) }
        listener(MSatelliteInfo(status.satelliteCount, used))
    }

    override fun onStopped() {
        listener(null)
    }
}
