package app.location.model

/**
 * Coordinate formats, in the order of the coordinate-format setting values (0 = Default,
 * 1 = DMS ... 5 = MGRS).
 */
enum class UnitConverter {
    Default,
    DMS,
    DDM,
    DD,
    UTM,
    MGRS
}
