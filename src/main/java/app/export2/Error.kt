package app.export2

/**
 * Result for an item that could not be decoded; [throwable] tells why.
 */
data class Error(
    val throwable: Throwable,
) : ExportResult
