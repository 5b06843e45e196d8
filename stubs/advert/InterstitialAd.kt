// STAND-IN for the ads library's interstitial call (Google Mobile Ads), which these machines lack:
// it shows no ad and returns at once.
package com.quanoria.android.apps.ads.lib.android.main

import advert.AdvertViewer

/** Shows no interstitial ad. */
suspend fun AdvertViewer.showInterstitialAdIfNeeded() {
}
