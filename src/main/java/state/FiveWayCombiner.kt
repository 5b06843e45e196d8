package state

/**
 * Combines the current values of five flows into one value.
 */
fun interface FiveWayCombiner {
    fun combine(value1: Any?, value2: Any?, value3: Any?, value4: Any?, value5: Any?): Any?
}
