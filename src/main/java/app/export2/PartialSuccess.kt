/*
 * Marks a result that carries only a PartialExportData instead of full data.
 */
package app.export2

data class PartialSuccess(
    val partialExportData: PartialExportData,
) : ExportResult
