package app.location.parser

import app.location.model.MLatLng
import app.location.model.MLatLngString
import app.location.model.fromUtm

/**
 * Reads UTM: zone number and latitude band with the easting as latitude text and the northing as
 * longitude text, e.g. "18T 584783" and "18T 4506573". Both texts name the same zone.
 */
class SecondaryCoordinateParser : CoordinateParser {
    override fun parse(latLngString: MLatLngString): MLatLng? {
        val easting = UTM.matchEntire(latLngString.latitude.trim().uppercase()) ?: return null
        val northing = UTM.matchEntire(latLngString.longitude.trim().uppercase()) ?: return null
        val (zone, band, eastingValue) = easting.destructured
        val (northingZone, northingBand, northingValue) = northing.destructured
        if (zone.toInt() != northingZone.toInt() || band != northingBand) return null
        return fromUtm(zone.toInt(), band[0], eastingValue.toDouble(), northingValue.toDouble())
    }

    private companion object {
        val UTM = Regex("(\\d{1,2})\\s*([C-HJ-NP-X])\\s+(\\d+(?:\\.\\d+)?)")
    }
}
