/*
 * Gates an interstitial behind a per-scope counter: once rewardedInterstitialKey reaches the
 * configured gateThreshold for a scope and session.D() holds, the counter resets and the caller's
 * callback, parked in session.c, either waits for a countdown dialog or runs at once. Otherwise
 * i_2.d decides whether the host gate's flow (when preloading is on) and this gate's own flow
 * start.
 */
package ads

import adcore.AdFlow
import adcore.AdProvider
import ads.AdResult
import ads.InterstitialAd
import admanager.AdKey
import app.ads2.AdsManager
import adsupport.FlowOption
import app.loading.LoadingFragment as AdCountdownDialog
import gates.SecondaryGate

import com.facebook.appevents.i_2
import com.google.android.gms.internal.measurement.K1_2

class AdGate(
    val session: K1_2,
    val host: SecondaryGate
) : AdProvider {
    /**
     * Built once per instance with this::finishWithLog as its completion hook; showAdGated starts
     * it as its last step.
     */
    val flow = AdFlow(
        InterstitialAd,
        FlowOption(5),
        this::finishWithLog
    )

    override val activeState: AdResult
        get() = InterstitialAd

    val interstitialKey = AdKey("InterstitialKey")
    val rewardedInterstitialKey = AdKey("RewardedInterstitialKey")

    fun showAdGated(
        scope: String,
        onAdEligible: (() -> Unit)?
    ) {
        if (!AdsManager.config().policy.isAdFree(null) && onAdEligible != null) {
            // Once enough requests piled up for this scope, show the countdown before the ad
            if (rewardedInterstitialKey.count(scope) >= AdsManager.config().settings.gateThreshold && session.D()) {
                // Reset first, so even the dialog path, which returns early, restarts this scope's
                // count at zero.
                rewardedInterstitialKey.reset(scope)

                // Parked here so the callback outlives this call on the dialog path; the direct
                // path below reads it back and clears it.
                session.c = onAdEligible

                val activity = AdsManager.activity()
                if (session.D() && activity != null) {
                    val duration = Ha.a_2.k(AdsManager.config().settings.countdownDuration)
                    val bundle = L.c_2.g("duration" to duration)
                    val dialog = activity.supportFragmentManager
                    // An existing dialog with this tag is shown again, and only a newly created
                    // one receives the duration bundle.
                    val fragment = dialog.findFragmentByTag("AdCountdownDialog") as AdCountdownDialog?

                    if (fragment != null) {
                        fragment.show(dialog, activity, "AdCountdownDialog")
                    } else {
                        AdCountdownDialog::class.java.getDeclaredConstructor().newInstance().apply {
                            arguments = bundle
                            show(dialog, activity, "AdCountdownDialog")
                        }
                    }
                    return
                }

                // Reached when the second session.D() check fails or there is no activity;
                // clearing the slot afterwards keeps the callback from running twice.
                val callback = session.c as (() -> Unit)?
                callback?.invoke()
                session.c = null
                return
            }
        }

        if (!i_2.d(this, onAdEligible)) {
            return
        }
        if (AdsManager.config().isPreloadEnabled()) {
            val hostFlow = host.flow
            // Skipped when the host flow is already ready, so a ready flow is not restarted.
            if (!hostFlow.state.isReady() && i_2.d(host, null)) {
                hostFlow.start()
            }
        }
        flow.start()
    }

    override fun availability(): Boolean? {
        return null
    }

    override fun dispose() {
        i_2.k(this)
    }

    override fun handleError(error: X5.a_2, fromShow: Boolean) {
        i_2.x(this, error, fromShow)
    }
}
