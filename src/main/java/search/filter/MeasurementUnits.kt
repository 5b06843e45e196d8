package search.filter

import app.location.model.DistanceUnit

/**
 * The units the search filters' ranges are shown in: distances in [distanceUnit], altitudes in
 * [altitudeUnit]; the filters themselves hold metres.
 */
data class MeasurementUnits(
    val altitudeUnit: DistanceUnit,
    val distanceUnit: DistanceUnit,
)
