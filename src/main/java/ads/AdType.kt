package ads

/**
 * The kinds of full-screen ad the app shows.
 */
enum class AdType {
    InterstitialAd,
    OpenAd,
    RewardedAd,
    RewardedInterstitialAd,
}
