package t4

/**
 * The place of a listener in the app-start sequence, between 0 and 1; lower values run first.
 */
open class AppStartPriority(private val priority: Double) {
    fun value(): Double = priority
}
