/*
 * Ties an AdMob banner already placed inside the container to the activity lifecycle. Construction
 * registers it as an observer, attaches a load listener and can start a load. Pause and resume are
 * forwarded to the AdView, and a resume retries the load when the last recorded result was a
 * failure. Either destroy() or the activity's onDestroy clears the container, destroys the view,
 * unregisters, and hands this holder to the callback.
 */
package com.quanoria.android.apps.ads.lib.android.banner

import android.util.Log
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import banner.BannerHolder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class BannerHolderImpl(
    private val activity: FragmentActivity,
    private val autoLoad: Boolean,
    private val container: RelativeLayout,
    private val bannerCallback: (BannerHolder) -> Unit,
) : BannerHolder, DefaultLifecycleObserver {

    // true when the last load failed, false after a successful load
    private var adLoaded: Boolean? = null

    private val adListener = object : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) = logLoadState(loadAdError)
        override fun onAdLoaded() = logLoadState(null)
    }

    /**
     * Logs only when the outcome flips, and the first call always logs because adLoaded starts
     * null, so two failures in a row log once.
     */
    private fun logLoadState(loadAdError: AdError?) {
        val failed = loadAdError != null
        if (adLoaded != failed) {
            adLoaded = failed
            Log.d(
                "halo_ads_lib", arrayOf(
                    "BannerAd - LoadAndShow - ${loadAdError ?: "Success"}"
                ).joinToString(", ")
            )
        }
    }

    /**
     * Adding the observer to an activity that is already started replays onCreate through onResume
     * at once; adLoaded is still null then, so that replay only resumes the view.
     */
    init {
        activity.lifecycle.addObserver(this)
        findBannerView()?.adListener = adListener
        if (autoLoad) findBannerView()?.loadAd(AdRequest.Builder().build())
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // load ad
        if (adLoaded == true) {
            findBannerView()?.loadAd(AdRequest.Builder().build())
        }
        findBannerView()?.resume()
    }

    private fun release() {
        // remove views
        container.layoutParams.apply {
            height = -2//ViewGroup.LayoutParams.WRAP_CONTENT
            width = -1//ViewGroup.LayoutParams.MATCH_PARENT
            container.layoutParams = this
        }

        // Fetched before removeAllViews, since findBannerView only searches the container's
        // current children and would return null afterwards.
        val bannerView = findBannerView()
        container.removeAllViews()
        bannerView?.destroy()

        // remove listener and callback
        activity.lifecycle.removeObserver(this)
        bannerCallback(this)
    }

    override fun destroy() = release()

    override fun onPause(owner: LifecycleOwner) {
        findBannerView()?.pause()
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) = release()

    /**
     * Returns the first direct child that is an AdView, or null, in which case every ?. call above
     * does nothing.
     */
    private fun findBannerView() = container.children.mapNotNull(BannerViewFilter).firstOrNull()

}
