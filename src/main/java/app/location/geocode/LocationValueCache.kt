package app.location.geocode

import app.location.model.MLatLng

/**
 * A value saved together with the point it belongs to, given back for points near that one.
 */
interface LocationValueCache {
    fun getValueWithin(threshold: Double, latLng: MLatLng): Double?

    fun save(value: Double, latLng: MLatLng)
}
