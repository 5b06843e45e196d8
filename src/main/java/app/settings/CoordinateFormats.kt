package app.settings

import app.location.model.UnitConverter

object CoordinateFormats {
    /**
     * The coordinate format a stored preference value names, as the settings read it: "1" DMS,
     * "2" DDM, "3" DD, "4" UTM, "5" MGRS, anything else the default.
     */
    @JvmStatic
    fun fromPreference(value: String?): UnitConverter = when (value?.toIntOrNull()) {
        1 -> UnitConverter.DMS
        2 -> UnitConverter.DDM
        3 -> UnitConverter.DD
        4 -> UnitConverter.UTM
        5 -> UnitConverter.MGRS
        else -> UnitConverter.Default
    }
}
