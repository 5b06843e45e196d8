package app.location

/**
 * The location a map marker, a drawn photo or a saved entry is made from.
 */
typealias DrawInput = LocationData
