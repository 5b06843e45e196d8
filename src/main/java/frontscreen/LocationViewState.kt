package frontscreen

/**
 * The current location as the home screen shows it. A text is null when there is nothing to show:
 * all of them before the first location, altitude or accuracy when the fix has none, the address
 * when the geocoder gave none.
 */
data class LocationViewState(
    val latitude: String?,
    val longitude: String?,
    val altitude: String?,
    val accuracy: String?,
    val address: String?,
)
