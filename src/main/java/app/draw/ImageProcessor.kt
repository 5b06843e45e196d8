package app.draw

/**
 * The name LegacyMigrator gives the photo drawer, [ProcessorProvider] (process), as DrawResultSaver
 * uses it.
 */
typealias ImageProcessor = ProcessorProvider
