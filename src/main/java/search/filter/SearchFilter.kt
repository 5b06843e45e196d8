package search.filter

/**
 * Range bounds are held as strings. Source is a set, so duplicate ids collapse.
 */
data class SearchFilter (val altitudeFrom: String, val altitudeTo: String, val distanceFrom: String, val distanceTo: String, val dateFrom:String, val dateTo:String, val search: String, val hasToContainPhoto: Boolean, val hasToContainNotification: Boolean, val source: Set<Int>)
