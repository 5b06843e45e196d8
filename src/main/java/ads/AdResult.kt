package ads

import app.ads.config.AdType as AdUnit
import app.ads2.AdsManager
import gates.RewardedGate

/**
 * The kinds of full-screen ad the ads library loads, each with its network unit ([adUnitId]): the
 * network's sample unit in test mode, else the one the settings name.
 */
sealed class AdResult(private val sampleUnit: String) {
    protected abstract fun configuredUnit(): String?

    fun adUnitId(): AdUnit = AdsManager.config().let {
        AdUnit(if (it.isTestMode()) sampleUnit else requireNotNull(configuredUnit()))
    }
}

object InterstitialAd : AdResult("ca-app-pub-3940256099942544/1033173712") {
    override fun configuredUnit() = AdsManager.config().settings.interstitialId
}

object OpenAd : AdResult("ca-app-pub-3940256099942544/9257395921") {
    override fun configuredUnit() = AdsManager.config().settings.openAdId
}

class RewardedAd(val config: RewardedGate) : AdResult("ca-app-pub-3940256099942544/5224354917") {
    override fun configuredUnit() = AdsManager.config().settings.rewardedId
}

class RewardedInterstitialAd(val config: RewardedGate) : AdResult("ca-app-pub-3940256099942544/5354046379") {
    override fun configuredUnit() = AdsManager.config().settings.rewardedInterstitialId
}
