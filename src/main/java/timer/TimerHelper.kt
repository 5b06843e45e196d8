package timer

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The clock of the screens' timers.
 */
class TimerHelper {
    /** The current time at once and then once a second, for as long as it is collected. */
    fun timerFlow(): Flow<Instant> = flow {
        while (true) {
            emit(Clock.System.now())
            delay(1.seconds)
        }
    }
}
