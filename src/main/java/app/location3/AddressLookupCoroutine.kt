package app.location3

import android.location.Address
import app.location.model.MAddress
import app.location.model.MLatLng
import app.sync.SyncSettings
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Converts [address] when one is given; otherwise, when address lookup is enabled,
 * looks up the address for [coordinates] with a five-second timeout.
 */
internal suspend fun lookupAddress(
    address: Address?,
    settings: SyncSettings,
    coordinates: MLatLng,
): MAddress? {
    // A given address is converted even when lookup is disabled.
    if (address != null) return address.toPostal()
    if (!settings.addressLookupEnabled) return null

    val timeout = 5.toDuration(DurationUnit.SECONDS)
    // A timeout or failure yields null instead of throwing.
    return fetchAddress(coordinates, timeout).getOrNull()
}
