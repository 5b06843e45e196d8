package app.ads.model

import android.app.Activity
import com.google.android.gms.internal.measurement.K1_2
import common.BillingManager
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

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
    /** Whether the network's sample ad units are asked instead of the settings' units. */
    private val testMode: Boolean = true,
    /** Whether a gate loads its host's ad ahead, before it is asked for. */
    private val preload: Boolean = false,
    val adSettings: AdSettings = AdSettings(),
    val timing: Timing = Timing(),
    val policy: Policy = Policy(),
) {
    fun cooldownFactor(): Int = factor

    fun isTestMode(): Boolean = testMode

    fun isPreloadEnabled(): Boolean = preload

    /**
     * [premiumAction] opens the app's premium offer from the activity given; none when null. The
     * ad units are the network's; [gateThreshold] requests in a scope lead to the countdown of
     * [countdownDuration] ad-free time that AdGate offers.
     */
    class Settings(
        val premiumAction: ((Activity) -> Unit)? = null,
        val interstitialId: String? = null,
        val rewardedInterstitialId: String? = null,
        val rewardedId: String? = null,
        val openAdId: String? = null,
        val gateThreshold: Int = 5,
        val countdownDuration: Duration = 1.hours,
    )

    /** The least time between two full-screen ads shown. */
    class AdSettings(val loadInterval: Duration = 5.seconds)

    /** How long the loading overlay waits for the network before it gives up. */
    class Timing(val callbackDelay: Duration = 10.seconds)

    /** Premium users (a billing purchase) are ad-free. */
    class Policy {
        fun isAdFree(scope: String?): Boolean = BillingManager().isPurchased()
    }

    class Cooldown(val interstitial: Duration)

    class Durations(
        val rewardedInterstitialDuration: Duration,
        val removeAdsDuration: Duration,
        val featureDuration: Duration,
    )
}
