package com.quanoria.android.apps.ads.lib.android.main

import advert.AdvertViewer
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ads.config.AdType
import app.ads.model.ConsentProvider
import app.ads2.AdsManager
import app.ads2.DataStoreIntEditor
import com.facebook.appevents.g_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import common.BillingManager
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import t4.AppLifecycleManager

/** The clicks counted toward the next interstitial, in the ads library's store (AdsManager.adPreferences). */
val interstitialClicksKey = g_2.O("interstitialClicks")

/** An interstitial is asked for at every this many clicks. */
const val INTERSTITIAL_CLICKS = 3

/** The network's sample interstitial unit (as ads.AdLoader's). */
const val INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"

/**
 * The interstitial check that runs before a button's action. Premium users (a billing purchase)
 * see none. Each call counts a click in the ads store; from the INTERSTITIAL_CLICKS-th on, the
 * network is asked for an interstitial. When it has none (no fill), the error is kept for the unit
 * and the count stays, so the next click asks again; a shown ad starts the count anew. The action
 * goes on after the answer either way.
 */
suspend fun AdvertViewer.showInterstitialAdIfNeeded() {
    if (BillingManager().isPurchased()) return
    val store = AdsManager.adPreferences
    val clicks = (store.asReader().get(interstitialClicksKey) ?: 0) + 1
    store.edit(DataStoreIntEditor(clicks, 0, interstitialClicksKey))
    if (clicks < INTERSTITIAL_CLICKS) return
    val activity = requireNotNull(AppLifecycleManager.instance).currentActivity() ?: return
    val answer = suspendCancellableCoroutine<Any> { continuation ->
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) = continuation.resume(ad)
            override fun onAdFailedToLoad(loadAdError: LoadAdError) = continuation.resume(loadAdError)
        })
    }
    if (answer is InterstitialAd) {
        store.edit(DataStoreIntEditor(0, 0, interstitialClicksKey))
        AdsManager.resetTimestamp()
        answer.show(activity)
    } else if (answer is LoadAdError) {
        AdsManager.setAdLoadError(AdType(INTERSTITIAL_UNIT_ID), answer)
        Log.d("halo_ads_lib", "InterstitialAd - no_ads_fallback - ${answer.message}")
    }
}

/**
 * The interstitial check as the app's screens ask for it (AdsManager.consentProvider): it runs on
 * the process's lifecycle scope, and the click goes on at once.
 */
object InterstitialCheck : ConsentProvider {
    override fun showInterstitialAdIfNeeded() {
        requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope.launch {
            AdvertViewer().showInterstitialAdIfNeeded()
        }
    }
}
