package app.radar.elevation

import geo.LatLng
import marker.ChartMarker
import model.ChartData
import model.LatLngElevationMap
import model.MeasurementUnits
import model.Transect
import tiles.ElevationTileHolder

/**
 * Picks the marker's index when [useMarker] is set (0 without a marker), otherwise [value].
 */
internal val selectedValue = { marker: ChartMarker?, value: Int, useMarker: Boolean ->
    if (useMarker) marker?.index ?: 0 else value
}

/** Builds a transect from [location] over [distance] in the direction of [bearing]. */
internal val toTransect = { location: LatLng?, distance: Double, bearing: Int ->
    if (location == null) {
        // Without a location there is no transect.
        null
    } else {
        val direction = bearing.toDouble()
        Transect(direction, location, location.destination(distance, direction))
    }
}

/**
 * Resolving is allowed only for a positive distance, with no error and nothing loading.
 */
internal val canResolve = { distance: Double, error: Throwable?, loading: Boolean ->
    distance > 0.0 && error == null && !loading
}

/**
 * Looks up the elevation of each point up to the part covered by [progress]; points past it
 * or without a known elevation get 0.0. Missing elevations within range are flagged.
 */
internal val toLatLngElevationMap = {
    latLngList: List<LatLng>,
    elevationTileHolders: Map<*, ElevationTileHolder>,
    progress: Double,
    ->
    val lastIndex = (progress * (latLngList.size - 1)).toInt()
    var missing = false
    val elevations = latLngList.mapIndexed { index, latLng ->
        var elevation = 0.0
        // Progress 1 looks up every point and progress 0 only the
        // first. With 11 points and progress 0.5, lastIndex is 5, so indexes 0..5 are looked up.
        if (index <= lastIndex) {
            val value = elevationTileHolders[latLng.tileKey()]?.elevationAt(latLng)
            // Once set, missing stays true, so one gap within range is enough to flag the map.
            if (value == null && !missing) {
                missing = true
            }
            if (value != null) {
                elevation = value
            }
        }
        // Points beyond lastIndex or without a tile elevation stay 0.0, so the result always has
        // as many entries as latLngList.
        elevation
    }
    LatLngElevationMap(elevations, missing)
}

internal val toChartData = {
    latLngElevationMap: LatLngElevationMap,
    progress: Double,
    measurementUnits: MeasurementUnits,
    ->
    ChartData(latLngElevationMap.elevations, progress, measurementUnits.lengthUnit, measurementUnits.heightUnit)
}
