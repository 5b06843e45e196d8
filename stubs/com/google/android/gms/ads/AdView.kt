// STAND-IN for the Google Mobile Ads SDK's banner (the ad network, an outside service not among this
// build's libraries): a banner view that asks for an ad on each load and is answered "no fill".
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

typealias AdError = app.ads.sdk.AdFailure

typealias LoadAdError = app.ads.sdk.AdErrorWithCode

/** The network's answer when it has no ad to give. */
fun noFill(): LoadAdError = LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null)

class AdRequest {
    /** The request's parcel, as the SDK hands it on. */
    @JvmField val a: Any? = null

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

open class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdLoaded() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener = AdListener()

    /** The requests this banner made. */
    val requests = mutableListOf<AdRequest>()

    /** Asks for an ad; the listener hears "no fill" on the main thread. */
    fun loadAd(request: AdRequest) {
        requests.add(request)
        Handler(Looper.getMainLooper()).post { adListener.onAdFailedToLoad(noFill()) }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {}
}
