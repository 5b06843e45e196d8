package app.location3

import app.location.model.AddressInput
import app.location.model.Bluetooth
import app.location.model.Fused
import app.location.model.Gps
import app.location.model.LatLng2
import app.location.model.LatLngInput
import app.location.model.LocationInput
import app.sync.SyncSettings
import kotlin.Result

/**
 * Returns null when the location source is disabled in [settings]; otherwise fetches
 * it for [coordinates], with a flag that depends on the kind of [region].
 */
internal suspend fun fetchLocationSource(
    settings: SyncSettings,
    region: LocationInput,
    coordinates: LatLng2,
): Result<Double>? {
    // A disabled source gives null. A failed fetch gives a failed Result instead.
    if (!settings.locationSourceEnabled) return null
    // Used as an expression, this when has to cover every kind, so a new kind must be added here.
    // Only Bluetooth, Fused and LatLngInput set the flag.
    val useSource = when (region) {
        Gps -> false
        is Bluetooth, Fused, LatLngInput -> true
        AddressInput -> false
    }
    return fetchLocation(coordinates, useSource)
}
