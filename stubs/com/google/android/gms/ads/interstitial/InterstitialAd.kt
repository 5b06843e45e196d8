// STAND-IN for the Google Mobile Ads SDK's interstitial (the ad network, an outside service not among
// this build's libraries): every load is answered "no fill" on the main thread, so no ad is shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill

class InterstitialAd {
    fun show(activity: Activity) {}

    companion object {
        /** The interstitial units asked for. */
        val requests = mutableListOf<String>()

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            requests.add(adUnitId)
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(noFill()) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(ad: InterstitialAd)
    abstract fun onAdFailedToLoad(loadAdError: LoadAdError)
}
