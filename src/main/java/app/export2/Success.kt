/*
 * Wraps an ExportData as the successful ExportResult for one entry.
 */
package app.export2

data class Success(
    val exportData: ExportData,
) : ExportResult
