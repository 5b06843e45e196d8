package app.location.model

/**
 * The name callers give the latitude/longitude text pair held by [MLatLngString].
 */
typealias LatLngString = MLatLngString
