package app.draw

/**
 * Draws the rows of a [DrawParameters] onto its input photo and writes the output file.
 */
interface ProcessorProvider {
    /**
     * Failures come back as a failed Result.
     */
    suspend fun process(params: DrawParameters): Result<DrawResult>
}
