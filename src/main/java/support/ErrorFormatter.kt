package support

/**
 * The text of an error for a report: its class and message, then the same for each cause.
 */
object ErrorFormatter {
    @JvmStatic
    fun format(e: Throwable): String =
        generateSequence(e) { it.cause }.joinToString("\nCaused by: ") { "${it.javaClass.name}: ${it.message}" }
}
