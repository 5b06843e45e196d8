package details

/** A location's [details] with its [distance] from the target ("-" when there is none). */
data class DistanceDetails(val details: LocationDetails, val distance: String)
