package app.location3

import android.location.Location
import android.os.Build
import app.location.model.LatLng2
import app.location.model.MValueWithAccuracy as ValueWithAccuracy
import app.sync.SyncSettings

/**
 * Returns the cached altitude when there is one. Otherwise, when the location has an
 * altitude and correction is enabled in [settings], subtracts the correction fetched
 * for [coordinates] from it; null in all other cases.
 */
internal suspend fun correctAltitude(
    location: Location,
    settings: SyncSettings,
    coordinates: LatLng2,
): ValueWithAccuracy? {
    val cached = cachedAltitude(location)
    // A cached value wins even when correction is disabled in settings.
    if (cached != null) return cached

    val altitude = if (location.hasAltitude()) location.altitude.toOptionalDouble() else null
    val altitudeWithAccuracy = altitude?.let { fixAltitude ->
        val fixAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters.toOptionalDouble() else null
        } else {
            // Before API 26 the vertical accuracy is read from the location extras instead.
            if (location.extras?.containsKey("verticalAccuracy") == true) {
                (location.extras?.getFloat("verticalAccuracy", 0f) ?: 0f).toOptionalDouble()
            } else {
                null
            }
        }
        ValueWithAccuracy(fixAltitude, fixAccuracy)
    }

    // Without an altitude, or with correction off, nothing is fetched.
    if (altitudeWithAccuracy == null || !settings.altitudeCorrectionEnabled) return null

    // After a successful coarse fix the cache is checked again. A failed fix falls through to
    // fetching the correction.
    val refreshed = awaitCoarseFix(location)
    if (refreshed.isSuccess) {
        cachedAltitude(location)?.let { return it }
    }

    // If the correction can't be fetched, null is returned rather than the uncorrected altitude.
    val groundAltitude = fetchAltitudeCorrection(coordinates).getOrNull() ?: return null
    // For example, a fix of 120 m with a correction of 35 m gives 85 m. The fix's accuracy is kept
    // unchanged.
    return ValueWithAccuracy(altitudeWithAccuracy.value - groundAltitude, altitudeWithAccuracy.accuracy)
}
