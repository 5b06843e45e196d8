package app.location.model

/**
 * A location reading handed to the route bearing; [location] is null when no fix was had.
 */
data class LocationResult(val location: Fix?) {
    data class Fix(val coordinate: MLatLng?)
}
