package app.location.model

/**
 * The name the terrain radar and the elevation tiles give a 1°×1° tile key, [MLatLngTile].
 */
typealias LatLngTile = MLatLngTile
