/*
 * Runs a session refresh step on the Main dispatcher: invoke suspends the caller until
 * refreshSession, called inside the withContext scope with both constructor dependencies, has
 * returned.
 */
package app.session

import Ia.k_2
import host.SessionHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionRefreshAction(
    private val streamingEntryPoint: k_2,
    private val lifecycleOwner: SessionHost,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            refreshSession(streamingEntryPoint, lifecycleOwner)
        }
    }

    private suspend fun CoroutineScope.refreshSession(
        streamingEntryPoint: k_2,
        lifecycleOwner: SessionHost,
    ) {
    }
}
