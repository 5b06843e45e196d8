package settings

/**
 * The name TaskDispatcher gives the radius settings dialog whose slider label it formats.
 */
typealias DistanceSettingsFragment = app.dialogs.RadiusSettingsDialog
