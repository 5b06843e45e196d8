package app.location

/**
 * The app that navigation to a location is handed to.
 */
enum class NavigationMapType {
    Google,
    Waze,
    Sygic,
    MapyCZ
}
