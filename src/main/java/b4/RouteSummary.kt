package b4

import app.location.model.LatLngString

/**
 * What the compass route shows: the current and the target coordinates ("-" when unknown), the
 * distance label and text, and whether a target is set.
 */
data class RouteSummary(
    val current: LatLngString,
    val target: LatLngString,
    val distanceLabel: String,
    val distance: String,
    val hasTarget: Boolean,
)
