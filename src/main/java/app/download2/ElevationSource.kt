package app.download2

import app.location.model.MLatLngTile

/**
 * Gives the elevation grid of a 1°×1° tile; with allowRemote false only tiles already held or on
 * disk are given.
 */
interface ElevationSource {
    suspend fun getTile(latLngTile: MLatLngTile, allowRemote: Boolean): Result<ElevationTileHolderImpl>
}
