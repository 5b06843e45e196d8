/*
 * Loads and shows the app-open ad for AdLoaderBase. load passes the request and the app-open ad
 * unit id to L6.f_2.a, with an AdLoadCallback of kind 2 on this loader to report the outcome. show
 * and attachContentCallback act on the ad object that AdLoaderBase hands back.
 */
package appopen

import adcore.AdLoaderBase
import adstate.LoadRequest
import adstate.StandardLoadRequest
import ads.AdLoadCallback
import ads.OpenAd
import app.ads2.AdsManager
import app.fragment.F_2
import com.google.android.gms.ads.LoadAdError
import t8.u0_2

/** The loader of the app-open ad: the network's app-open format, reported through AdLoadCallback kind 2. */
class AppOpenAdLoader(contentCallback: u0_2, onResult: (LoadAdError?) -> Unit) : AdLoaderBase(contentCallback, onResult) {
    override fun loadTimeout(): Long = Ha.a_2.b

    override fun load(request: LoadRequest) {
        // Only a StandardLoadRequest is accepted here, since any other LoadRequest makes this cast
        // throw a ClassCastException.
        val adRequest = (request as StandardLoadRequest).adRequest
        L6.f_2.a(AdsManager.context(), OpenAd.adUnitId().adUnitId, adRequest, AdLoadCallback(this, 2))
    }

    /**
     * The ad must be an L6.f_2, or the cast throws.
     */
    override fun show(ad: Any, activity: F_2) = (ad as L6.f_2).b(activity)

    override fun attachContentCallback(ad: Any, contentCallback: u0_2) {
        (ad as L6.f_2).contentCallback = contentCallback
    }
}
