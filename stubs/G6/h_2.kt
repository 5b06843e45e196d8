// STAND-IN for kotlin.time's toDuration (obfuscated G6.h_2), not among this build's libraries; only what CompatHolder calls.
package G6

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object h_2 {
    @JvmStatic
    fun K(value: Long, unit: DurationUnit): Long = value.toDuration(unit).inWholeMilliseconds
}
