/*
 * Routes SDK load results back to the loader that asked for them, picking the casts for the ad and
 * the delegate by kind.
 */
package ads

import L6.X_2
import L6.Y0_2
import L6.e1_2

import adcore.AdLoaderBase
import adstate.AdFailure
import adstate.AdSuccess
import appopen.AppOpenAdLoader

import X5.k_2

class AdLoadCallback(
    val delegate: AdLoaderBase,
    val kind: Int          // 0=Interstitial, 1=RewardedInterstitial, 2=AppOpen, else Rewarded
) : n2.a_2() {

    /**
     * Each cast must match kind: 2 expects an AppOpenAdLoader delegate and every other kind an
     * AdLoader, so a mismatch throws ClassCastException.
     */
    override fun p(ad: Any) {
        when (kind) {
            0 -> (delegate as AdLoader).handleResult(AdSuccess((ad as X_2)))
            1 -> (delegate as AdLoader).handleResult(AdSuccess((ad as e1_2)))
            2 -> (delegate as AppOpenAdLoader).handleResult(AdSuccess((ad as L6.f_2)))
            else -> (delegate as AdLoader).handleResult(AdSuccess((ad as Y0_2)))
        }
    }

    override fun o(error: k_2) {
        when (kind) {
            0 -> (delegate as AdLoader).handleResult(AdFailure(error))
            1 -> (delegate as AdLoader).handleResult(AdFailure(error))
            2 -> (delegate as AppOpenAdLoader).handleResult(AdFailure(error))
            else -> (delegate as AdLoader).handleResult(AdFailure(error))
        }
    }
}
