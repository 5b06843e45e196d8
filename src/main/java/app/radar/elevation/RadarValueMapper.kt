package app.radar.elevation

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import geo.LatLng
import model.MapType
import settings.ElevationPreferences

/**
 * Reads the saved transect distance, falling back to [ElevationViewModel.defaultDistance].
 */
internal fun ElevationViewModel.readTransectDistance(preferences: Preferences): Double =
    preferences[ElevationPreferences.transectDistance]?.toDouble() ?: defaultDistance

/**
 * Maps [distance] onto 0..1 within [ElevationViewModel.distanceRange], clamping values outside it.
 */
internal fun ElevationViewModel.normalizeDistance(distance: Double): Double {
    val range = distanceRange
    // Clamping keeps the result in 0..1. With a range of 0..1000, a distance of 1500 gives 1.0 and
    // 250 gives 0.25.
    val clamped = distance.coerceIn(range.start, range.endInclusive)
    return (clamped - range.start) / (range.endInclusive - range.start)
}

/**
 * Stores the index in [MapType.entries] of the map type that follows the current one
 * (Normal, Satellite, Terrain, Hybrid, then back to Normal).
 */
internal fun ElevationViewModel.saveNextMapType(preferences: MutablePreferences) {
    val next =
        when (mapType.value) {
            MapType.Normal -> MapType.Satellite
            MapType.Satellite -> MapType.Terrain
            MapType.Terrain -> MapType.Hybrid
            MapType.Hybrid -> MapType.Normal
        }
    // The index is stored, not the name, so reordering MapType.entries changes which type a saved
    // value means.
    preferences[ElevationPreferences.mapType] = MapType.entries.indexOf(next)
}

/**
 * Returns the status text shown depending on whether a location is known.
 */
internal fun ElevationViewModel.locationStatus(location: LatLng?) =
    getString(if (location != null) 2132018158 else 2132017494)
