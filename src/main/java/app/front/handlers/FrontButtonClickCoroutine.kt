/*
 * Dispatches a click on a front-screen button by its view id. Every click first gets an
 * interstitial ad check, then logs an analytics event. Then it either runs an action directly or
 * builds a FrontClickHandler whose numeric kind fixes what happens to the location data later. The
 * SOS button goes through frontLocationPermission, which fetches a fresh coordinate. The other
 * handler-based buttons go through FrontFragment.launchInViewScope. Ids not listed do nothing
 * beyond the ad check.
 */
package app.front.handlers

import app.firebase.analytics.AnalyticsTracker
import app.util.LocationMapper
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.front.FrontFragment
import kotlinx.coroutines.launch

internal suspend fun frontButtonClick(fragment: FrontFragment, clickId: Int) {
    fragment.advertViewer.showInterstitialAdIfNeeded()
    when (clickId) {
        R.id.sosButton -> {
            AnalyticsTracker.logEvent("SosClick", emptyMap())
            // Kind 6 matches no numbered branch in FrontClickHandler, so it falls to the else
            // branch, which builds the SOS message intent from an MCoordinate.
            val clickHandler = FrontClickHandler(
                fragment = fragment,
                kind = 6
            )
            // This is launched in the view lifecycle scope, so the work is cancelled with the
            // fragment's view. The Result returned by frontLocationPermission is discarded here.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                frontLocationPermission(
                    fragment = fragment,
                    clickHandler = clickHandler
                )
            }
        }
        R.id.shareCurrentButton -> {
            AnalyticsTracker.logEvent("ShareCurrentLocationClick", emptyMap())
            // Kind 2 later turns the NewLocationData it receives into a share intent.
            FrontFragment.launchInViewScope(
                fragment,
                FrontClickHandler(
                    fragment = fragment,
                    kind = 2
                )
            )
        }
        R.id.saveFileButton -> {
            AnalyticsTracker.logEvent("SaveNewLocationClick", emptyMap())
            // Kind 4 later opens the name-tag screen for the received location.
            FrontFragment.launchInViewScope(
                fragment,
                FrontClickHandler(
                    fragment = fragment,
                    kind = 4
                )
            )
        }
        R.id.saveCameraButton -> {
            AnalyticsTracker.logEvent("SaveNewPhotoLocationClick", emptyMap())
            // Kind 5 later opens the photo preview for the received location, with no file.
            FrontFragment.launchInViewScope(
                fragment,
                FrontClickHandler(
                    fragment = fragment,
                    kind = 5
                )
            )
        }
        R.id.helpFrontView -> {
            AnalyticsTracker.logEvent("FrontHelpClick", emptyMap())
            // Kind 1 ignores its argument and starts frontStartup, which shows the tutorial.
            FrontFragment.launchInViewScope(
                fragment,
                FrontClickHandler(
                    fragment = fragment,
                    kind = 1
                )
            )
        }
        R.id.helpLocationView -> {
            AnalyticsTracker.logEvent("LocationAccuracyClick", emptyMap())
            LocationMapper.showAccuracy(fragment)
        }
        R.id.compassButton -> {
            AnalyticsTracker.logEvent("FrontCompassClick", emptyMap())
            fragment.routing.navigateToTargetLatLng(null)
        }
        R.id.radarButton -> {
            AnalyticsTracker.logEvent("FrontTerrainRadarClick", emptyMap())
            // Kind 3 ignores its argument and navigates with a null LatLng.
            FrontFragment.launchInViewScope(
                fragment,
                FrontClickHandler(
                    fragment = fragment,
                    kind = 3
                )
            )
        }
    }
}
