package app.ads.model

import android.app.Activity
import com.google.android.gms.internal.measurement.K1_2
import kotlin.time.Duration

/**
 * The ads configuration: the interstitial cooldown (scaled by [cooldownFactor]), how long each
 * reward lasts, and the trackers that record the reward windows.
 */
class AdConfigData(
    val cooldown: Cooldown,
    val durations: Durations,
    val interstitialTracker: K1_2,
    val removeAdsTracker: K1_2,
    private val factor: Int = 1,
    /** The analytics event the ads library logs its actions under. */
    val eventName: String = "ads_action",
    /** What the app sets for the ads library's screens. */
    val settings: Settings = Settings(),
) {
    fun cooldownFactor(): Int = factor

    /** [premiumAction] opens the app's premium offer from the activity given; none when null. */
    class Settings(val premiumAction: ((Activity) -> Unit)? = null)

    class Cooldown(val interstitial: Duration)

    class Durations(
        val rewardedInterstitialDuration: Duration,
        val removeAdsDuration: Duration,
        val featureDuration: Duration,
    )
}
