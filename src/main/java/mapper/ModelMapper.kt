package mapper

import app.location.SavedLocationData
import app.location.model.UnitConverter
import app.location.model.convert
import model.NearbyLocation

/**
 * Maps the app's models to what its notifications show (GeofenceReceiver's "nearby saved
 * location" notification).
 */
class ModelMapper {
    /**
     * A saved location as a nearby location: its name (or "-") as the title, and its street, or
     * without one its coordinates in [format], as the subtitle.
     */
    fun toNearbyLocation(location: SavedLocationData, format: UnitConverter): NearbyLocation {
        val street = location.address.streetWithHouseNumber
        val subtitle = street ?: format.convert(location.coordinate.latLng).let { "${it.latitude}, ${it.longitude}" }
        return NearbyLocation(location.name ?: "-", subtitle)
    }
}
