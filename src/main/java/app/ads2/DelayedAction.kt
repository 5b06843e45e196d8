/*
 * Suspends for duration without blocking the thread, then runs the ad load action once.
 */
package app.ads2

import app.ads.AdLoadAction
import kotlin.time.Duration
import kotlinx.coroutines.delay

internal suspend fun DelayedAction(duration: Duration, block: AdLoadAction) {
                    delay(duration)
                    block()
                }
