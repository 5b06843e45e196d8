package app.location.parser

import app.location.model.MLatLng
import app.location.model.MLatLngString
import app.location.model.fromMgrs

/**
 * Reads MGRS: zone, band and 100 km square with the easting as latitude text and the northing as
 * longitude text, e.g. "18T WL 84782" and "18T WL 06572". Fewer than 5 digits give a coarser
 * square: "839" is 83900 m.
 */
class FallbackCoordinateParser : CoordinateParser {
    override fun parse(latLngString: MLatLngString): MLatLng? {
        val easting = MGRS.matchEntire(latLngString.latitude.trim().uppercase()) ?: return null
        val northing = MGRS.matchEntire(latLngString.longitude.trim().uppercase()) ?: return null
        val (zone, band, square, eastingDigits) = easting.destructured
        val (northingZone, northingBand, northingSquare, northingDigits) = northing.destructured
        if (zone.toInt() != northingZone.toInt() || band != northingBand || square != northingSquare) return null
        return fromMgrs(
            zone.toInt(),
            band[0],
            square[0],
            square[1],
            eastingDigits.padEnd(5, '0').toDouble(),
            northingDigits.padEnd(5, '0').toDouble(),
        )
    }

    private companion object {
        val MGRS = Regex("(\\d{1,2})\\s*([C-HJ-NP-X])\\s+([A-HJ-NP-Z][A-HJ-NP-V])\\s+(\\d{1,5})")
    }
}
