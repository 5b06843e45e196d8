/*
 * Emits a not-met constraint state if no network callback has arrived in time. After waiting the
 * tracker's timeout, it logs and sends ConstraintsNotMet(7) into the producer channel.
 */
package net.sydalia

import androidx.work.Logger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

class NetworkCapabilityTimeout(
    private val tracker: NetworkConstraintTracker,
    private val emitter: ProducerScope<Any>,
) {
    suspend fun run() {
        delay(tracker.timeoutMillis)

        Logger.get().a(
            WorkConstraintsTrackers.TAG,
            "NetworkRequestConstraintController didn't receive neither " +
                " onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after " +
                "${tracker.timeoutMillis} ms"
        )
        // trySend does not suspend, and its result is ignored, so a closed channel simply drops
        // this value.
        emitter.trySend(ConstraintsNotMet(7))
    }
}
