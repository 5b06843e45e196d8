package model

import app.location.model.DistanceUnit
import app.location.model.UnitConverter

/** The units locations are shown in. */
data class MeasurementUnits(
    val coordinateFormat: UnitConverter,
    val altitudeUnit: DistanceUnit,
    val distanceUnit: DistanceUnit,
    val speedUnit: SpeedUnit,
)
