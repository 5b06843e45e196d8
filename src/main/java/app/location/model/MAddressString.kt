/*
 * Parcelable free-text address that can be geocoded into an MLocation.
 */
package app.location.model

import android.os.Parcelable
import app.location.geocode.LocationApi
import kotlinx.parcelize.Parcelize
import mapping.toLocation
import mapping.toLocationData

@Parcelize
data class MAddressString(val value: String) : Parcelable {
    /**
     * Any failure from geocoding, from toLocation (through getOrThrow) or from toLocationData ends
     * up as a failed Result, because mapCatching catches thrown exceptions.
     */
    internal suspend fun geocodeAddress(): Result<MLocation> = LocationApi.geocodeAddress(value)
        .mapCatching { address -> address.toLocation().getOrThrow() to address }
        .mapCatching { (location, address) -> location.toLocationData(source = AddressInput, legacyAddress = address) }
}
