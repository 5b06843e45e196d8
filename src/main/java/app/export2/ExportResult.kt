package app.export2

/**
 * Outcome of reading one item from an imported file: [Success], [PartialSuccess] or [Error].
 */
sealed interface ExportResult
