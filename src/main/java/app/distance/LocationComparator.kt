package app.distance

import app.location.SavedLocationData
import app.location.model.MLocation

/**
 * Orders saved locations by their distance from [currentLocation]: mode 0 nearest first, any
 * other mode farthest first. Without a current location every pair compares equal, so a stable
 * sort keeps the given order.
 */
class LocationComparator(
    private val currentLocation: MLocation?,
    private val mode: Int,
) : Comparator<SavedLocationData> {

    override fun compare(first: SavedLocationData, second: SavedLocationData): Int {
        val from = currentLocation?.coordinate?.latLng ?: return 0
        val firstDistance = from.distanceTo(first.coordinate.latLng)
        val secondDistance = from.distanceTo(second.coordinate.latLng)
        return when (mode) {
            0 -> firstDistance.compareTo(secondDistance)
            else -> secondDistance.compareTo(firstDistance)
        }
    }
}
