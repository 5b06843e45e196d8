package app.location.parser

import app.location.model.MLatLng
import app.location.model.MLatLngString

/** Reads one written form of a coordinate; null when the texts are not in that form. */
interface CoordinateParser {
    fun parse(latLngString: MLatLngString): MLatLng?
}
