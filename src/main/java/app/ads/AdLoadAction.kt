/*
 * Runs one of two follow-ups for an AdLoader, chosen by kind. Kind 0 reports a timeout error to
 * the loader. Any other kind ends the loading overlay and then shows the ad or reports failure.
 */
package app.ads

import app.ads.model.AdHostFailure
import app.ads.model.AdHostReady
import app.ads2.AdsManager
import app.loading.ProviderState

class AdLoadAction(
	private val loader: AdLoader,
	private val kind: Int,
) : () -> Unit {

	override fun invoke() {
		when (this.kind) {
			0 -> {
				// AdLoader passes this action as the overlay's timeout action.
				loader.onAdLoadComplete(AdsManager.createErrorWithCode("Timeout"))
			}

			else -> {
				ProviderState.cancel()
				when (val currentState = loader.adProvider.invoke()) {
					is AdHostFailure -> loader.notifyFailure(currentState.error)
					is AdHostReady -> loader.retryPolicy.showAd(currentState.activity)
					// A missing host state still reaches the callback, with a null error.
					null -> loader.notifyFailure(null)
				}
			}
		}
	}
}
