package app.location.parser

import app.location.model.MLatLng
import app.location.model.MLatLngString
import kotlin.math.abs

/**
 * Reads degrees: plain signed decimals ("40.705704", "-73.99636"), or a hemisphere letter
 * followed by decimal degrees ("N 40.705704°"), degrees and minutes ("N 40°42.3422'") or
 * degrees, minutes and seconds ("W 73°59'46.9\""). Null when either text is not one of these.
 */
class PrimaryCoordinateParser : CoordinateParser {
    override fun parse(latLngString: MLatLngString): MLatLng? {
        val latitude = parseDegrees(latLngString.latitude, positive = 'N', negative = 'S') ?: return null
        val longitude = parseDegrees(latLngString.longitude, positive = 'E', negative = 'W') ?: return null
        return MLatLng(latitude, longitude)
    }

    private fun parseDegrees(text: String, positive: Char, negative: Char): Double? {
        val match = DEGREES.matchEntire(text.trim()) ?: return null
        val (hemisphere, degreesText, minutesText, secondsText) = match.destructured
        val letter = hemisphere.firstOrNull()?.uppercaseChar()
        val signed = degreesText.startsWith("-")
        // A hemisphere letter goes with an unsigned value; minutes (after the degree sign) follow
        // whole degrees and seconds whole minutes, both below 60.
        if (letter != null && (signed || letter != positive && letter != negative)) return null
        if (minutesText.isNotEmpty() && ('.' in degreesText || minutesText.toDouble() >= 60)) return null
        if (secondsText.isNotEmpty() && ('.' in minutesText || secondsText.toDouble() >= 60)) return null
        val magnitude = abs(degreesText.toDouble()) +
            (minutesText.toDoubleOrNull() ?: 0.0) / 60 +
            (secondsText.toDoubleOrNull() ?: 0.0) / 3600
        return if (signed || letter == negative) -magnitude else magnitude
    }

    private companion object {
        val DEGREES = Regex(
            "([NSEWnsew]?)\\s*(-?\\d+(?:\\.\\d+)?)\\s*(?:°\\s*(?:(\\d+(?:\\.\\d+)?)\\s*'\\s*(?:(\\d+(?:\\.\\d+)?)\\s*\")?)?)?"
        )
    }
}
