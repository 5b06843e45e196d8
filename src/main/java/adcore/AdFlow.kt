package adcore

import ads.AdResult
import adsupport.FlowOption
import app.ads.AdLoader
import app.ads.model.AdHostReady
import app.ads2.AdsManager
import com.google.android.gms.ads.AdError

/**
 * The flow of one ad slot: [start] loads an ad of [type] behind the loading overlay and shows it
 * in the current activity; [onDone] hears the end (null after a shown ad, else the error).
 */
class AdFlow(
    val type: AdResult,
    val option: FlowOption,
    val onDone: (AdError?) -> Unit,
) {
    val loader = AdLoader(type, { AdsManager.activity()?.let(::AdHostReady) }, onDone)

    val state = State()

    fun start() = loader.load()

    inner class State {
        /** Whether an ad is loaded and waits to be shown. */
        fun isReady(): Boolean = loader.retryPolicy.hasAd()
    }
}
