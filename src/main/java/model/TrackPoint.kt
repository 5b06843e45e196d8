package model

import app.location.model.MLocation
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy

/**
 * A recorded point as the details screens show it.
 */
interface TrackPoint {
    /** The fix read here; null when there is none. */
    fun fix(): MLocation?

    /** The altitude in meters measured with the fix. */
    fun altitude(): Number?

    /** The elevation in meters looked up for the point, used when there is no measured altitude. */
    fun elevation(): MValueWithAccuracy?

    fun address(): Address?

    /** Satellites used and seen. */
    fun counts(): MSatelliteInfo?
}
