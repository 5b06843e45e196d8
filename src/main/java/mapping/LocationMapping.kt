package mapping

import android.location.Address
import android.location.Location
import app.location.model.LocationInput
import app.location.model.MLocation
import app.location3.buildLocationFix
import app.sync.SyncSettings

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
 * A platform [Location] as the app's reading from [source], completed by the reader's
 * [buildLocationFix] with everything on: [legacyAddress], when given, becomes the address; without
 * one the coordinates are reverse-geocoded (5 s at most), and a failed lookup leaves no address.
 */
suspend fun Location.toLocationData(source: LocationInput, legacyAddress: Address? = null): MLocation =
    buildLocationFix(this, source, null, SyncSettings(true, true, true), legacyAddress)
