package adcore

import adstate.AdFailure
import adstate.AdSuccess
import adstate.LoadRequest
import adstate.StandardLoadRequest
import app.ads2.AdsManager
import app.fragment.F_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import t8.u0_2

/**
 * A loader of one full-screen ad format (app.ads.AdLoader's retry policy). It holds the loaded
 * [ad] until it is shown; [onResult] hears each load's end: null when an ad loaded, else the error.
 * [contentCallback] hears the shown ad's end.
 */
abstract class AdLoaderBase(
    val contentCallback: u0_2,
    val onResult: (LoadAdError?) -> Unit,
) {
    var ad: Any? = null
    var loading = false

    abstract fun loadTimeout(): Long

    abstract fun load(request: LoadRequest)

    abstract fun show(ad: Any, activity: F_2)

    abstract fun attachContentCallback(ad: Any, contentCallback: u0_2)

    fun hasAd(): Boolean = ad != null

    fun loadAd() = load(StandardLoadRequest(AdRequest.Builder().build()))

    /** Shows the loaded ad in [activity]; it is shown once. Without one, the show fails. */
    fun showAd(activity: F_2) {
        val loaded = ad ?: return contentCallback.onAdFailedToShowFullScreenContent(AdsManager.createError("No ad loaded"))
        ad = null
        attachContentCallback(loaded, contentCallback)
        show(loaded, activity)
    }

    /** The network's answer to [load]: an [AdSuccess] or an [AdFailure]. */
    fun handleResult(result: Any) {
        loading = false
        when (result) {
            is AdSuccess -> {
                ad = result.ad
                onResult(null)
            }
            is AdFailure -> onResult(result.error)
        }
    }
}
