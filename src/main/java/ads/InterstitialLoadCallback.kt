/*
 * Forwards interstitial load success or failure to its AdLoader as AdSuccess or AdFailure.
 */
package ads

import adstate.AdFailure
import adstate.AdSuccess

import X5.k_2

class InterstitialLoadCallback(
    val loader: AdLoader
) : h6.b_2() {
    override fun p(ad: Any) {
        loader.handleResult(AdSuccess(ad as h6.a_2))
    }

    override fun o(error: k_2) {
        loader.handleResult(AdFailure(error))
    }
}
