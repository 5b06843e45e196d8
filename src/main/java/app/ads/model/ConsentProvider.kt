package app.ads.model

/**
 * Shows an interstitial ad before an action when the consent and cooldown allow it.
 */
interface ConsentProvider {
    fun showInterstitialAdIfNeeded()
}
