package app.location.model

/** A distance or accuracy in meters. */
typealias Meters = Double
