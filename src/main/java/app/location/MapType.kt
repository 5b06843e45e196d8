package app.location

/**
 * The base map shown; stored by name ("NORMAL", "SATELLITE", "TERRAIN", "HYBRID").
 */
enum class MapType {
    Normal,
    Satellite,
    Terrain,
    Hybrid
}
