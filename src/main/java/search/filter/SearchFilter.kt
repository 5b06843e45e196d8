package search.filter

/**
 * Range bounds are held as strings. Source is the set of filters the fields were read from.
 */
data class SearchFilter (val altitudeFrom: String, val altitudeTo: String, val distanceFrom: String, val distanceTo: String, val dateFrom:String, val dateTo:String, val search: String, val hasToContainPhoto: Boolean, val hasToContainNotification: Boolean, val source: Set<Filter>)
