package app.location3

import android.location.Address
import app.location.geocode.LocationApi
import app.location.model.MAddress
import app.location.model.MLatLng
import kotlin.time.Duration

/**
 * The platform address in the app's form; the platform one is kept as [MAddress.legacyAddress].
 */
internal fun Address.toPostal(): MAddress = MAddress(
    country = countryName,
    state = adminArea,
    city = locality,
    postcode = postalCode,
    street = thoroughfare,
    houseNumber = subThoroughfare,
    legacyAddress = this,
)

/**
 * Reverse-geocodes [coordinates]; a failure or a lookup longer than [timeout] gives a failed
 * Result.
 */
internal suspend fun fetchAddress(coordinates: MLatLng, timeout: Duration): Result<MAddress> =
    LocationApi.reverseGeocode(coordinates, timeout.inWholeMilliseconds).map { it.toPostal() }
