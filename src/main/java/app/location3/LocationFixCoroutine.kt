/*
 * Assembles one location record from a platform Location. The location source, postal address and
 * corrected altitude are fetched concurrently inside a coroutineScope, while the coordinate, speed
 * and bearing are read directly from the fix. Speed and bearing each pair a value with an
 * accuracy, which comes from the platform accuracy getters on API 26 and later and from the
 * location extras before that. If any of the three async jobs fails, the scope cancels the others
 * and the failure propagates out.
 */
package app.location3

import android.location.Address
import android.location.Location
import android.os.Build
import app.location.model.*
import app.location.model.MLocation as LocationData
import app.location.model.MSatelliteInfo as SatelliteInfo
import app.location.model.MValueWithAccuracy as ValueWithAccuracy
import app.sync.SyncSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun buildLocationFix(
    location: Location,
    region: LocationInput,
    satellites: SatelliteInfo?,
    settings: SyncSettings,
    address: Address?,
): LocationData = coroutineScope {
    val coordinates = LatLng2(location.latitude, location.longitude)
    // The three lookups start here and run while the coordinate is built, so their waits overlap
    // before the awaits below.
    val source = async { fetchLocationSource(settings, region, coordinates) }
    val postalAddress = async { lookupAddress(address, settings, coordinates) }
    val altitude = async { correctAltitude(location, settings, coordinates) }

    val coordinate = Coordinate(
        latLng = coordinates,
        readDate = location.time.readDate,
        accuracy = if (location.hasAccuracy()) location.accuracy.toOptionalDouble() else null,
        provider = region,
    )
    val altitudeValue = altitude.await()
    // A disabled source yields null, and a failed fetch also becomes null through getOrNull, so
    // neither stops the record from being built.
    val sourceValue = source.await()?.getOrNull()
    val addressValue = postalAddress.await()

    val speed = if (location.hasSpeed()) location.speed.toOptionalDouble() else null
    val speedWithAccuracy = speed?.let { speedValue ->
        val speedAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasSpeedAccuracy()) location.speedAccuracyMetersPerSecond.toOptionalDouble() else null
        } else {
            // Before API 26 the accuracy comes from the extras bundle, and a missing key gives a
            // null accuracy rather than zero.
            if (location.extras?.containsKey("speedAccuracy") == true) {
                (location.extras?.getFloat("speedAccuracy", 0f) ?: 0f).toOptionalDouble()
            } else {
                null
            }
        }
        ValueWithAccuracy(speedValue, speedAccuracy)
    }

    val direction = if (location.hasBearing()) location.bearing.toOptionalDouble() else null
    val directionWithAccuracy = direction?.let { directionValue ->
        val directionAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasBearingAccuracy()) location.bearingAccuracyDegrees.toOptionalDouble() else null
        } else {
            if (location.extras?.containsKey("bearingAccuracy") == true) {
                (location.extras?.getFloat("bearingAccuracy", 0f) ?: 0f).toOptionalDouble()
            } else {
                null
            }
        }
        ValueWithAccuracy(directionValue, directionAccuracy)
    }

    LocationData(
        coordinate = coordinate,
        altitude = altitudeValue,
        altitudeApi = sourceValue,
        speed = speedWithAccuracy,
        bearing = directionWithAccuracy,
        address = addressValue,
        satelliteInfo = satellites,
        legacyLocation = location,
    )
}
