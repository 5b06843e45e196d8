package app.clock

import java.time.Clock
import java.time.Instant

/**
 * The current instant of the UTC clock. [expression] is the text of the expression it stands for,
 * which a null instant is reported with.
 */
object CurrentTime {
    @JvmStatic
    fun now(expression: String): Instant = checkNotNull(Clock.systemUTC().instant()) { "$expression must not be null" }
}
