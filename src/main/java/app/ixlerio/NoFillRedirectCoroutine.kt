/*
 * Waits timeout milliseconds, then checks the ad state once the current activity is started. If it
 * reports no fill and the user is not allowed, it logs NoFillUserBlocked and opens IxleRioFragment
 * in a FullscreenActivity.
 */
package app.ixlerio

import android.content.Intent
import androidx.lifecycle.withStarted
import app.ads.NoFillState as BluetoothDeviceState
import app.bundle.BundleBuilders
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity.Companion.bundleFor as extrasFor
import t4.AppLifecycleManager
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlinx.coroutines.delay

internal suspend fun redirectOnNoFill(
    timeout: Long,
    adManager: BluetoothDeviceState,
) {
    delay(timeout)
    // If no activity is current after the delay, the function returns without checking the ad
    // state.
    val currentActivity =
        requireNotNull(AppLifecycleManager.instance).currentActivity()
            ?: return
    // withStarted suspends until the activity is at least started, so the screen is never launched
    // from a stopped activity.
    currentActivity.lifecycle.withStarted {
        // Once the activity is started, open the no-ad-block screen if the ad manager reports it.
        if (adManager.hasNoFill() && !BluetoothDeviceState.isUserAllowed()) {
            app.session.AnalyticsProvider.get().logEvent(
                "NoFillUserBlocked",
                emptyMap(),
            )
            val intent =
                Intent(currentActivity, FullscreenActivity::class.java)
            intent.putExtras(
                extrasFor(IxleRioFragment::class, BundleBuilders.bundleOf()),
            )
            currentActivity.startActivity(intent)
        }
    }
}
