package mapping

import android.location.Address
import android.location.Location
import android.os.Build
import app.location.model.LocationInput
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.location.model.MValueWithAccuracy
import app.location3.fetchAddress
import app.location3.toPostal
import app.time.ReadDate
import kotlin.time.Duration.Companion.seconds

/**
 * A geocoded address as a [Location] at its coordinates, read now; fails when the address has
 * no coordinates.
 */
fun Address.toLocation(): Result<Location> = runCatching {
    require(hasLatitude() && hasLongitude()) { "Address has no coordinates" }
    Location("").apply {
        latitude = this@toLocation.latitude
        longitude = this@toLocation.longitude
        time = System.currentTimeMillis()
    }
}

/**
 * A platform [Location] as the app's reading from [source]. Altitude, speed and bearing are kept
 * only where the location has them. [legacyAddress], when given, becomes the address; without one
 * the coordinates are reverse-geocoded (5 s at most), and a failed lookup leaves no address.
 */
suspend fun Location.toLocationData(source: LocationInput, legacyAddress: Address? = null): MLocation {
    val o = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    val latLng = MLatLng(latitude, longitude)
    val address = legacyAddress?.toPostal() ?: fetchAddress(latLng, 5.seconds).getOrNull()
    return MLocation(
        coordinate = MCoordinate(
            latLng = latLng,
            readDate = ReadDate.fromEpochMilliseconds(time),
            accuracy = if (hasAccuracy()) accuracy.toDouble() else null,
            provider = source,
        ),
        altitude = if (hasAltitude()) {
            MValueWithAccuracy(altitude, if (o && hasVerticalAccuracy()) verticalAccuracyMeters.toDouble() else null)
        } else {
            null
        },
        altitudeApi = null,
        speed = if (hasSpeed()) {
            MValueWithAccuracy(speed.toDouble(), if (o && hasSpeedAccuracy()) speedAccuracyMetersPerSecond.toDouble() else null)
        } else {
            null
        },
        bearing = if (hasBearing()) {
            MValueWithAccuracy(bearing.toDouble(), if (o && hasBearingAccuracy()) bearingAccuracyDegrees.toDouble() else null)
        } else {
            null
        },
        address = address,
        satelliteInfo = null,
        legacyLocation = this,
    )
}
