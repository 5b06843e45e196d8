package model

import app.location.model.DistanceUnit

/**
 * What the terrain radar's elevation chart draws: the profile's [elevations] in meters, from the
 * origin outwards, the share of them known so far ([progress], 0..1), and the units its distance
 * ([lengthUnit]) and its heights ([heightUnit]) are written in.
 */
data class ChartData(
    val elevations: List<Double>,
    val progress: Double,
    val lengthUnit: DistanceUnit,
    val heightUnit: DistanceUnit,
)
