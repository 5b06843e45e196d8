package app.repository

/**
 * The name LegacyMigrator gives the source of a location's photo rows, [app.overlay.ImageSource]
 * (buildLocationRows), as DrawResultSaver uses it.
 */
typealias LocationRepository = app.overlay.ImageSource
