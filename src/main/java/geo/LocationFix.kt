package geo

import android.location.Location
import app.location.model.LocationInput
import app.location.model.MLatLng
import app.location.model.MLocation
import app.location.model.MSatelliteInfo
import app.location.model.Meters
import app.sync.SyncSettings
import app.location3.buildLocationFix

/**
 * A fix is usable when its latitude and longitude lie in the ranges [MLatLng] accepts
 * (-90..90, -180..180); NaN or an out-of-range value gives a failed Result.
 */
fun validate(location: Location): Result<Location> = runCatching {
    MLatLng(location.latitude, location.longitude)
    location
}

/** A fix's horizontal accuracy (the platform's radius in meters) as the app's [Meters]. */
fun accuracyOf(accuracy: Float): Meters = accuracy.toDouble()

/**
 * This fix as the app's location from [provider], with the satellites seen, completed as [options]
 * asks (the address, the altitude above sea level, the ground elevation): the reader's
 * [buildLocationFix].
 */
suspend fun Location.lookupAddress(
    provider: LocationInput,
    satelliteInfo: MSatelliteInfo?,
    options: SyncSettings = SyncSettings(true, true, true),
): MLocation = buildLocationFix(this, provider, satelliteInfo, options, null)
