package app.queue

import kotlinx.coroutines.channels.Channel

/**
 * Jobs waiting to run, at most [capacity] of them. Once started, the queue runs them one after
 * another in the coroutine that called [start], until that coroutine is cancelled.
 */
class Queue(capacity: Int) {
    private val jobs = Channel<suspend () -> Unit>(capacity)

    suspend fun start() {
        for (job in jobs) job()
    }
}
