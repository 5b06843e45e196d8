/*
 * After a half-second delay, and once the lifecycle is at least started, runs an ActionDispatcher
 * over the given error from this Context2.
 */
package app.dialog2

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.fragment.Context2
import app.photo.preview.ActionDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal suspend fun Context2.reportErrorCoroutine(error: Throwable?) {
    // Short pause before the report is started
    delay(0.5.seconds)
    lifecycle.withStarted {
        // withStarted's block cannot suspend, so the dispatcher is launched as a new coroutine.
        lifecycleScope.launch {
            ActionDispatcher(
                this@reportErrorCoroutine,
                12,
                error
            ).invoke()
        }
    }
}
