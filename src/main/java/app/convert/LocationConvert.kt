package app.convert

import app.location.LocationAddress
import app.location.NewLocationData
import app.location.model.MAddress
import app.location.model.MLocation

/**
 * A fix read by the location reader as a location not saved yet. Without an address from the
 * geocoder all address fields are null.
 */
fun MLocation.toNewLocationData(): NewLocationData = NewLocationData(
    coordinate = coordinate,
    altitude = altitude,
    altitudeApi = altitudeApi,
    address = address.toLocationAddress(),
    satelliteInfo = satelliteInfo,
)

/**
 * The geocoder's address parts in the stored form: city with postcode, state, country, street with
 * house number. Parts the geocoder left out are skipped; a field with no part is null.
 */
private fun MAddress?.toLocationAddress() = LocationAddress(
    cityPostcode = joinParts(this?.city, this?.postcode),
    state = this?.state,
    country = this?.country,
    streetWithHouseNumber = joinParts(this?.street, this?.houseNumber),
)

private fun joinParts(vararg parts: String?): String? =
    parts.filterNotNull().filter { it.isNotBlank() }.joinToString(" ").ifEmpty { null }
