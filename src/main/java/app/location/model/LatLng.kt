package app.location.model

/**
 * The name the terrain radar gives a point in degrees, [MLatLng].
 */
typealias LatLng = MLatLng
