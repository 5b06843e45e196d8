package app.elevation

import app.download2.ElevationTileHolderImpl
import app.location.model.LatLngTile

/**
 * What loading the elevation tile [latLngTile] gave: the tile's grid, or the failure that kept it
 * from loading.
 */
class ListenableHolder(
    val latLngTile: LatLngTile,
    val result: Result<ElevationTileHolderImpl>
) {
    /** The loaded tile; null when the load failed. */
    val tile: ElevationTileHolderImpl?
        get() = result.getOrNull()
}
