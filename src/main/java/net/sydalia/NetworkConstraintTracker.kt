/*
 * Decides which WorkSpecs depend on a network request and builds a flow of their constraint state
 * from ConnectivityManager callbacks. Each createResult collection starts its own
 * NetworkConstraintFlow, which reads connectivityManager and timeoutMillis from this tracker.
 */
package net.sydalia

import android.net.ConnectivityManager
import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import app.events.EventFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NetworkConstraintTracker(
    val connectivityManager: ConnectivityManager,
) : EventFilter {

    /**
     * This is 1000 ms, taken from WorkConstraintsTrackers.
     */
    val timeoutMillis = WorkConstraintsTrackers.DEFAULT_TIMEOUT_MILLIS

    override fun accepts(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkRequest != null

    /**
     * For any WorkSpec that has a network request this throws; for all others it returns false.
     */
    override fun matches(workSpec: WorkSpec): Boolean {
        if (accepts(workSpec)) {
            throw IllegalStateException(
                "isCurrentlyConstrained() must never be called on" +
                    "NetworkRequestConstraintController. isCurrentlyConstrained() is called " +
                    "only on older platforms where NetworkRequest isn't supported"
            )
        }
        return false
    }

    override fun createResult(constraints: Constraints): Flow<Any> =
        callbackFlow { NetworkConstraintFlow(constraints, this@NetworkConstraintTracker).run(this) }
}
