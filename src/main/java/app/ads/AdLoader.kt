package app.ads

import app.ads.model.AdHostFailure
import app.ads.model.AdHostReady
import app.ads.model.AdHostState
import ads.AdResult
import ads.InterstitialAd
import ads.OpenAd
import ads.RewardedAd
import ads.RewardedInterstitialAd
import appopen.AppOpenAdLoader
import ads.AdLoader as FullScreenAdLoader
import app.ads2.AdsManager
import app.fragment.Context2
import androidx.lifecycle.lifecycleScope
import app.loading.ProviderState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import adcore.AdLoaderBase as AdLoadStrategy
import com.melralor.gps.location.R as R2

class AdLoader(
	val request: AdResult,
	val adProvider: () -> AdHostState?,
	val callback: (AdError?) -> Unit,
) {

	var lastLoad: Instant = Instant.fromEpochMilliseconds(0L)
	val retryPolicy: AdLoadStrategy

	init {
		val onLoaded = AdLoaderCallback(0, this)
		val onComplete = ::onAdLoadComplete
		// The strategy is chosen by request type; both callbacks route results back into this
		// loader.
		retryPolicy = when (request) {
			is RewardedAd -> FullScreenAdLoader(onLoaded, onComplete, request.config, 0)
			is InterstitialAd -> FullScreenAdLoader(onLoaded, onComplete)
			is OpenAd -> AppOpenAdLoader(onLoaded, onComplete)
			is RewardedInterstitialAd -> FullScreenAdLoader(onLoaded, onComplete, request.config)
		}
	}

	fun load() {
		// If the provider reports an error, that error is reported immediately
		when (val state = adProvider.invoke()) {
			is AdHostFailure -> {
				val error = state.error
				// A provider failure is wrapped as a load error with code 69, and no load is
				// attempted.
				onAdLoadComplete(
					LoadAdError(69, error.message, "MError", error, null)
				)
				return
			}

			is AdHostReady -> {
				P_load(state.activity)
			}

			null -> {}
		}
		// Stamped before loading so onAdLoadComplete measures the interval from this attempt.
		lastLoad = Clock.System.now()
		retryPolicy.apply {
			when {
				// Clears any stale ad and marks loading before requesting; an ad already held
				// completes at once with no error.
				!hasAd() -> {
					ad = null
					loading = true
					loadAd()
				}
				else -> onAdLoadComplete(null)
			}
		}

	}

	// Shows the loading overlay; the timeout action runs when its timer ends
	private fun P_load(activity: Context2) {
		ProviderState.startLoading(
			activity,
			"AdLoader",
			activity.getString(R2.string.loading_ads_overlay),
			AdLoadAction(this, 0)
		)
	}

	/**
	 * Result will be null if either a successful load is detected or
	 * if a successful load just happened
	 */
	fun onAdLoadComplete(result: LoadAdError?) {
		// The latest result is recorded per ad unit before reporting; null means success.
		AdsManager.setAdLoadError(request.adUnitId(), result)
		if (result == null) {

			when (val currentState = adProvider.invoke()) {
				is AdHostFailure -> notifyFailure(currentState.error)
				is AdHostReady -> {
					val activity = currentState.activity
					AdsManager.resetTimestamp()
					val scope = activity.lifecycleScope
					// Introduces a minimum delay between successive ad loads
					val remaining = (lastLoad - Clock.System.now()) +
						AdsManager.requireConfig().adSettings.loadInterval
					// remaining = lastLoad + interval - now. For example, a load 10 s ago with a
					// 30 s interval waits 20 s.
					val action = AdLoadAction(this, 1)
					// Only delay if the load interval hasn't passed yet
					if (remaining.isPositive()) {
						// Uses the activity's lifecycle scope, so a pending show is dropped if the
						// activity is destroyed.
						scope.launch {
							delay(remaining)
							action.invoke()
						}
					} else action.invoke()
				}

				null -> notifyFailure(null)
			}
		} else notifyFailure(result)
	}

	/**
	 * Clears the loading state and hands the error (or null) to the callback.
	 */
	fun notifyFailure(state: AdError?) {
		AdsManager.isLoading = false
		ProviderState.cancel()
		callback.invoke(state)
	}

}
