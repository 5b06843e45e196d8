package app.location.model

/**
 * The name most callers give a validated latitude/longitude pair.
 */
typealias LatLng2 = MLatLng
