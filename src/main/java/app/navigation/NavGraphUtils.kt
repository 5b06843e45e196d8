package app.navigation

import kotlin.math.roundToInt

object NavGraphUtils {
    /** Rounds half away from zero's neighbour as Kotlin's roundToInt does (ties round up). */
    fun roundToInt(value: Double): Int = value.roundToInt()
}
