package app.ixlerio

import android.content.Intent
import androidx.lifecycle.withStarted
import app.bridge.BluetoothDeviceState
import app.bundle.BundleBuilders
import app.bundle.extrasFor
import t4.AppLifecycleManager
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlinx.coroutines.delay

/**
 * Waits [timeout] milliseconds, then opens the no-ad-block screen over the current activity; with
 * no current activity it returns without doing anything.
 */
internal suspend fun redirectOnNoFill(
    timeout: Long,
    adManager: BluetoothDeviceState,
) {
    delay(timeout)
    val currentActivity =
        requireNotNull(AppLifecycleManager.instance).getCurrentActivity()
            ?: return
    // The check runs only once the activity is started, so it uses the ad manager's state at that
    // moment.
    currentActivity.lifecycle.withStarted {
        // Once the activity is started, open the no-ad-block screen if the ad manager reports it.
        if (adManager.isReady() && !BluetoothDeviceState.isBusy()) {
            app.session.AnalyticsProvider.get().logEvent(
                "NoFillUserBlocked",
                emptyMap(),
            )
            val intent =
                Intent(currentActivity, FullscreenActivity::class.java)
            val containerId = FullscreenActivity.DEFAULT_FLAG
            intent.putExtras(
                extrasFor(IxleRioFragment::class, BundleBuilders.build()),
            )
            currentActivity.startActivity(intent)
        }
    }
}
