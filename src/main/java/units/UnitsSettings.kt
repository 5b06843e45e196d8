package units

import app.location.model.DistanceUnit
import app.location.model.UnitConverter

/**
 * The units the compass screen shows: the coordinate format and the distance unit.
 */
data class UnitsSettings(
    val coordinateFormat: UnitConverter,
    val distanceUnit: DistanceUnit,
)
