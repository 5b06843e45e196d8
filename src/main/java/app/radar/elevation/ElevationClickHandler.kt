/*
 * Routes clicks on the elevation screen. Every click first lets the ad viewer show an
 * interstitial. The clicked view id then picks one branch, which logs an analytics event and hands
 * off to the view model, the location request, a share task, the tutorial presenter or navigation.
 * Ids with no branch only get the ad check.
 */
package app.radar.elevation

import ads.AdvertViewerHolder
import analytics.Analytics
import androidx.navigation.fragment.findNavController
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.terrain.radar.lib.android.R
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import guide.TutorialSteps
import location.requestLocation
import premium.PremiumState
import ui.localizedString
import ui.showError
import ui.showMessage

/**
 * Shows an interstitial ad when needed, logs the click and runs the action bound to the
 * clicked view. Failures while opening the tutorial are shown as an error message.
 *
 * @param clickedId the resource identifier of the clicked [android.view.View].
 */
internal suspend fun ElevationFragment.handleElevationClick(clickedId: Int) {
    // This runs before the when, so it applies to every id. An empty holder makes requireNotNull
    // throw, and then no branch runs.
    requireNotNull(AdvertViewerHolder.advertViewer).showInterstitialAdIfNeeded()
    when (clickedId) {
        R.id.elevation_compass_button -> {
            Analytics.track("TRadarCompassClick", emptyMap())
            viewModel.toggleCompassEnabled()
        }
        R.id.elevation_map_type_button -> {
            Analytics.track("TRadarMapTypeClick", emptyMap())
            viewModel.toggleMapType()
        }
        R.id.elevation_gps_dialog -> {
            Analytics.track("TRadarGpsDialogClick", emptyMap())
            requestLocation(this)
        }
        R.id.elevation_share_button -> {
            Analytics.track("TRadarShareClick", emptyMap())
            viewModel.sendCsvData(ShareCsvTask(this, null))
        }
        R.id.elevation_help_button -> {
            Analytics.track("TRadarHelpClick", emptyMap())
            // Premium users get a plain message instead of the tutorial.
            if (viewModel.isPremium.value) {
                showMessage(this, localizedString(2132018621, this))
            } else {
                // Both getOrThrow calls turn a failed Result into an exception, whether it comes
                // from loading the steps or from showing them. This block's onFailure then reports
                // either failure the same way.
                runCatching {
                    val elevationTutorialKey = "TerrainRadarViewTutorial"
                    tutorialPresenter.show(
                        this,
                        elevationTutorialKey,
                        TutorialSteps.load(this).getOrThrow(),
                        true,
                    ).getOrThrow()
                }.onFailure {
                    showError(this, localizedString(R.string.localizable_elevation_error, this), it)
                }
            }
        }
        R.id.button_resolve -> {
            Analytics.track("TRadarResolveClick", emptyMap())
            viewModel.startResolving()
        }
        R.id.button_cancel_download -> {
            Analytics.track("TRadarCancelDownClick", emptyMap())
            viewModel.cancelResolving()
        }
        R.id.chart_resolve_text -> {
            Analytics.track("TRadarPremiumClick", emptyMap())
            val navController = findNavController()
            // The argument bundle comes from the premium state check. requireNotNull throws before
            // navigating if no instance exists, and null passes no navigation options.
            navController.navigate(
                R.id.nav_to_subscribeFragment,
                requireNotNull(PremiumState.instance).check("TerrainRadar"),
                null,
            )
        }
    }
}
