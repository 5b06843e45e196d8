package app.location.model

/**
 * The name the SOS message and the map menus give a location reading (position, time, source).
 */
typealias Coordinate = MCoordinate
