/*
 * Applies a chosen map type to the elevation screen. It is stored on the map controller, pushed to
 * the map if one is attached, and shown in the button icon.
 */
package app.radar.elevation

import com.quanoria.android.apps.terrain.radar.lib.android.R
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import com.google.android.gms.maps.GoogleMap
import model.MapType

/**
 * Stores [mapType], applies it to the map when one is attached and updates the icon
 * of the map type button.
 */
suspend fun ElevationFragment.updateMapType(mapType: MapType) {
    mapController.mapType = mapType

    // Without an attached map the type is only stored, and the icon below still updates either
    // way.
    if (mapController.map != null) {
        // Both whens cover all four entries, so adding a MapType needs a branch in each.
        val newType =
            when (mapType) {
                MapType.Satellite -> GoogleMap.MAP_TYPE_SATELLITE
                MapType.Hybrid -> GoogleMap.MAP_TYPE_HYBRID
                MapType.Terrain -> GoogleMap.MAP_TYPE_TERRAIN
                MapType.Normal -> GoogleMap.MAP_TYPE_NORMAL
            }
        mapController.requireMap().setMapType(newType)
    }

    binding.elevationMapTypeButton.setImageResource(
        when (mapType) {
            MapType.Satellite -> R.drawable.map_satellite
            MapType.Terrain -> R.drawable.map_terrain
            MapType.Hybrid -> R.drawable.map_hybrid
            MapType.Normal -> R.drawable.map_normal
        },
    )
}
