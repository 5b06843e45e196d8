package app.location3

import android.location.Location
import android.location.altitude.AltitudeConverter
import android.os.Build
import app.download2.ElevationRepository
import app.location.geocode.GeocodeStore
import app.location.geocode.LocationApi
import app.location.model.MLatLng
import app.location.model.MValueWithAccuracy
import app.time.ReadDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import t4.AppLifecycleManager

/** The value as the fix's optional reading. */
internal fun Number.toOptionalDouble(): Double? = toDouble()

/** These epoch milliseconds as the fix's read date. */
internal val Long.readDate: ReadDate
    get() = ReadDate.fromEpochMilliseconds(this)

/** The altitude above sea level that [location] already carries (API 34's MSL altitude); null when none. */
internal fun cachedAltitude(location: Location): MValueWithAccuracy? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !location.hasMslAltitude()) return null
    val accuracy = if (location.hasMslAltitudeAccuracy()) location.mslAltitudeAccuracyMeters.toDouble() else null
    return MValueWithAccuracy(location.mslAltitudeMeters, accuracy)
}

/** Adds the altitude above sea level to [location] from the platform's geoid model; fails where it has none. */
internal suspend fun awaitCoarseFix(location: Location): Result<Unit> = runCatching {
    check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { "No altitude converter before API 34" }
    withContext(Dispatchers.IO) {
        AltitudeConverter().addMslAltitudeToLocation(requireNotNull(AppLifecycleManager.instance).context, location)
    }
}

/**
 * The geoid's height above the WGS84 ellipsoid at [coordinates]: the one kept for a point within
 * 10 km (a GGA sentence's or an earlier lookup's), else GeographicLib's, which is kept.
 */
internal suspend fun fetchAltitudeCorrection(coordinates: MLatLng): Result<Double> {
    val store = GeocodeStore.geocodeStore<Double?>("heightAboveWS84Ellipsoid")
    store.getValueWithin(10_000.0, coordinates)?.let { return Result.success(it) }
    return LocationApi.fetchHeightAboveEllipsoid(coordinates).onSuccess { store.save(it, coordinates) }
}

/** The ground elevation at [coordinates] from the reader's elevation tiles, downloaded only when [allowRemote]. */
internal suspend fun fetchLocation(coordinates: MLatLng, allowRemote: Boolean): Result<Double> =
    ElevationRepository.getTile(coordinates.toGridCell(), allowRemote).mapCatching { it.getElevation(coordinates) }
