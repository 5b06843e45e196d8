package adcore

import ads.AdResult
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ads.NoFillState
import app.ads2.AdsManager
import app.ixlerio.redirectOnNoFill
import app.main.MainHub
import com.google.android.gms.ads.AdError
import kotlinx.coroutines.launch
import t4.AppLifecycleManager

/** An ad slot of the ads library: the kind of ad it shows and what it does with its flow's end. */
interface AdProvider {
    val activeState: AdResult

    /** Whether an ad may be asked for now; null leaves it to the ads library's rules. */
    fun availability(): Boolean?

    fun dispose()

    fun handleError(error: AdError, fromShow: Boolean)

    /** The end of the slot's flow: an [error] (no fill, a failed show) goes to [handleError]. */
    fun finishWithLog(error: AdError?) {
        if (error != null) handleError(error, false)
    }
}

/**
 * The ads library's fallback when [provider]'s ad does not come: the "no_ads_fallback" event, and
 * the no-fill check, which sends a user the network blocks to the no-ads screen.
 */
fun noAdsFallback(provider: AdProvider, error: AdError) {
    Log.d("halo_ads_lib", "${provider.activeState::class.simpleName} - no_ads_fallback - ${error.message}")
    MainHub.logNoAdsFallback(AdsManager.context(), provider.activeState::class.simpleName)
    val delay = AdsManager.config().timing.callbackDelay.inWholeMilliseconds
    requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope.launch {
        redirectOnNoFill(delay, NoFillState())
    }
}
