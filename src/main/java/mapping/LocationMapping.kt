package mapping

import android.location.Address
import android.location.Location
import android.os.Build
import app.location.model.LocationInput
import app.location.model.MAddress
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.location.model.MValueWithAccuracy
import app.time.ReadDate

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
 * only where the location has them; [legacyAddress], when given, becomes the address.
 */
fun Location.toLocationData(source: LocationInput, legacyAddress: Address? = null): MLocation {
    val o = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    return MLocation(
        coordinate = MCoordinate(
            latLng = MLatLng(latitude, longitude),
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
        address = legacyAddress?.let {
            MAddress(
                country = it.countryName,
                state = it.adminArea,
                city = it.locality,
                postcode = it.postalCode,
                street = it.thoroughfare,
                houseNumber = it.subThoroughfare,
                legacyAddress = it,
            )
        },
        satelliteInfo = null,
        legacyLocation = this,
    )
}
