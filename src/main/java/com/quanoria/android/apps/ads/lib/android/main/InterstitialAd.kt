package com.quanoria.android.apps.ads.lib.android.main

import adcore.AdFlow
import ads.AdGate
import ads.RewardedInterstitialAd
import adsupport.FlowOption
import advert.AdvertViewer
import androidx.lifecycle.lifecycleScope
import app.ads.model.ConsentProvider
import app.ads2.AdsManager
import gates.RewardedGate
import gates.SecondaryGate
import kotlinx.coroutines.launch
import t4.AppLifecycleManager

/** The scope the app's screens count their interstitial requests in (AdGate.interstitialKey). */
const val INTERSTITIAL_SCOPE = "interstitial"

/** An interstitial is asked for at every this many requests. */
const val INTERSTITIAL_CLICKS = 3

/** The interstitial slot of the app's screens; its host is the rewarded interstitial's slot. */
val interstitialGate: AdGate by lazy {
    val host = SecondaryGate(AdFlow(RewardedInterstitialAd(object : RewardedGate {}), FlowOption(5)) {})
    AdGate(AdsManager.config().interstitialTracker, host)
}

/**
 * The interstitial check that runs before a button's action. Ad-free (premium) users get none.
 * Each call counts a request in the ads store; at every INTERSTITIAL_CLICKS-th the count starts
 * anew and the interstitial slot (AdGate) asks the network, behind the loading overlay. The action
 * goes on at once; no fill ends in the ads library's no-ads fallback.
 */
suspend fun AdvertViewer.showInterstitialAdIfNeeded() {
    if (AdsManager.config().policy.isAdFree(null)) return
    val gate = interstitialGate
    if (gate.interstitialKey.increment(INTERSTITIAL_SCOPE) < INTERSTITIAL_CLICKS) return
    gate.interstitialKey.reset(INTERSTITIAL_SCOPE)
    gate.showAdGated(INTERSTITIAL_SCOPE, null)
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
