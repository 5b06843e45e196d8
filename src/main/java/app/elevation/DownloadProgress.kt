/*
 * Holds one tile's download progress as current and total counts.
 */
package app.elevation

import app.location.model.MLatLngTile

internal data class DownloadProgress(
    val currentProgress: Long,
    val totalProgress: Long,
    val latLngTile: MLatLngTile
)
