package app.billing

/**
 * Text helpers of the export (ActionDispatchFunction case 15): a waypoint's description as the GPX
 * desc element takes it, on one line.
 */
object BillingManager {
    fun formatDescription(text: String): String = text.lines().filter { it.isNotBlank() }.joinToString(", ")
}
