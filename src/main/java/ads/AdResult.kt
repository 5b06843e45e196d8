package ads

/**
 * A loaded full-screen ad, one subtype per [AdType]; [ad] is the ad network's object.
 */
sealed class AdResult(val ad: Any)

class InterstitialAd(ad: Any) : AdResult(ad)

class OpenAd(ad: Any) : AdResult(ad)

class RewardedAd(ad: Any) : AdResult(ad)

class RewardedInterstitialAd(ad: Any) : AdResult(ad)
