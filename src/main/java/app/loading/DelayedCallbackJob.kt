/*
 * Waits for the callback delay set in the ads config, then calls the callback once.
 */
package app.loading

import app.ads.AdLoadAction
import app.ads2.AdsManager
import kotlinx.coroutines.delay

public suspend fun DelayedCallbackJob(callback: AdLoadAction) {
    delay(AdsManager.requireConfig().timing.callbackDelay.inWholeMilliseconds)
    callback.invoke()
}
