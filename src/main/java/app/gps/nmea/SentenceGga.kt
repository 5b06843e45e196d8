package app.gps.nmea

import app.location.model.MLatLng
import app.location.model.MSatelliteInfo

/**
 * Values read from one GGA sentence; distances are in meters, [time] is when it was received.
 */
data class SentenceGga(
    val latLng: MLatLng,
    val altitude: Double?,
    val geoidalHeight: Double?,
    val horizontalDilution: Double?,
    val satelliteInfo: MSatelliteInfo?,
    val time: Long,
)
