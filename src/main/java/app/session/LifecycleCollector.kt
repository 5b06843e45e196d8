/*
 * Moves a lifecycle collection step onto the IO dispatcher: invoke suspends its caller until
 * collectLifecycle, run as an extension of the withContext scope with the three constructor
 * dependencies, has returned.
 */
package app.session

import Ia.k_2
import android.content.Context
import androidx.lifecycle.p_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LifecycleCollector(
    private val appContext: Context,
    private val network: p_2,
    private val logger: k_2,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            collectLifecycle(appContext, network, logger)
        }
    }

    private suspend fun CoroutineScope.collectLifecycle(
        appContext: Context,
        network: p_2,
        logger: k_2,
    ) {
    }
}
