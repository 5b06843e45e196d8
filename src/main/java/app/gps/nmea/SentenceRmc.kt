package app.gps.nmea

import app.location.model.MLatLng

/**
 * Values read from one RMC sentence: speed in knots, bearing (course) in degrees, [time] is when it
 * was received.
 */
data class SentenceRmc(
    val latLng: MLatLng,
    val speed: Double?,
    val bearing: Double?,
    val time: Long,
)
