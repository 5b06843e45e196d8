package app.location3

import android.location.GpsStatus

/**
 * Adapts a function value to the deprecated GpsStatus.NmeaListener.
 */
@Suppress("DEPRECATION")
internal class NmeaListenerAdapter(
    private val listener: (timestamp: Long, nmea: String) -> Unit,
) : GpsStatus.NmeaListener {
    /**
     * Both take the timestamp first, so the arguments pass straight through.
     */
    override fun onNmeaReceived(timestamp: Long, nmea: String) =
        listener(timestamp, nmea)
}
