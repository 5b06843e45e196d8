/*
 * Turns connectivity callbacks for a work constraint's required network request into values on a
 * callbackFlow channel. It starts a timeout job, registers a NetworkRequestCallback that gets the
 * job and the emitter, and keeps the producer alive until the channel closes, then unregisters.
 */
package net.sydalia

import android.net.NetworkRequest
import androidx.work.Constraints
import androidx.work.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class NetworkConstraintFlow(
    private val constraint: Constraints,
    private val tracker: NetworkConstraintTracker,
) {
    suspend fun run(emitter: ProducerScope<Any>) {
        // With no required network request, the channel is closed at once, so the flow ends
        // without emitting any value.
        val request: NetworkRequest = constraint.requiredNetworkRequest ?: run {
            val ss = emitter.channel
            ss.close()
            return
        }
        // Launching in the emitter's scope ties the timeout job to the producer, so it is
        // cancelled when the flow stops.
        val timeoutJob: Job = emitter.launch {
            NetworkCapabilityTimeout(tracker, emitter).run()
        }
        val networkCallback = NetworkRequestCallback(
            networkTimeoutJob = timeoutJob,
            emitter = emitter
        )
        Logger.get().a(
            WorkConstraintsTrackers.TAG,
            "NetworkRequestConstraintController register callback"
        )
        tracker.connectivityManager.registerNetworkCallback(request, networkCallback)
        // awaitClose suspends until the channel is closed or collection is cancelled;
        // unregistering here releases the callback either way.
        emitter.awaitClose {
            tracker.connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
