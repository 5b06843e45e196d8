package frontscreen

/**
 * The age of the current location's fix in whole seconds; null before the first location.
 */
data class TimerViewState(val secondsSinceFix: Long?)
