package app.elevation

import app.location.model.LatLng
import app.location.model.LatLngTile
import app.location.model.format
import app.units.RadarUnits

/**
 * The elevation profile's state: its sample [points], the tiles loaded so far ([targets], by tile)
 * and whether the chosen distance is [allowed] for the subscription.
 */
class ProfileStatus(
    val points: List<LatLng>,
    val targets: Map<LatLngTile, ListenableHolder>,
    val allowed: Boolean
) {
    /**
     * There is a profile to load and show: an allowed distance from a known origin.
     */
    val isReady: Boolean
        get() = allowed && points.isNotEmpty()

    /**
     * The elevation of each point, in meters; null where the point's tile is not loaded (yet).
     */
    val elevations: List<Double?>
        get() = points.map { point -> targets[point.toGridCell()]?.tile?.getElevation(point) }

    /**
     * The profile's lowest and highest elevation in the altitude unit, e.g. "120.0 m – 480.0 m";
     * empty while not ready or while no point's elevation is known.
     */
    fun describe(units: RadarUnits): String {
        val known = elevations.filterNotNull()
        if (!isReady || known.isEmpty()) return ""
        return units.altitude.format(known.min(), true) + " – " + units.altitude.format(known.max(), true)
    }
}
