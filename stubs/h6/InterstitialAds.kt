// STAND-IN for the Google Mobile Ads SDK's InterstitialAd and InterstitialAdLoadCallback (obfuscated
// h6.a_2, h6.b_2), the ad network: every load is answered "no fill" on the main thread.
package h6

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.noFill

abstract class a_2 {
    /** Shows the ad over [activity]. */
    abstract fun b(activity: Activity)

    companion object {
        /** The interstitial units asked for. */
        val requests = mutableListOf<String>()

        @JvmStatic
        fun a(context: Context, adUnitId: String, request: AdRequest, callback: b_2) {
            requests.add(adUnitId)
            Handler(Looper.getMainLooper()).post { callback.o(noFill()) }
        }
    }
}

abstract class b_2 : n2.a_2()
