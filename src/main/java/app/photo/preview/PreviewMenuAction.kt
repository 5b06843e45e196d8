/*
 * Handles a preview menu selection. It first awaits the interstitial check, which throws if no
 * consent provider is set, then logs swap-mode or share clicks and forwards them to the view
 * model. Other item ids do nothing after the ad step.
 */
package app.photo.preview

import app.ads2.AdsManager
import app.firebase.analytics.AnalyticsTracker
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.photo.explorer.lib.android.ui.PreviewFragment
import app.R

suspend fun PreviewMenuAction(itemId: Int, fragment: PreviewFragment) {

    requireNotNull(AdsManager.consentProvider)
        .showInterstitialAdIfNeeded()

    if (itemId == R.id.swapPhotoModeStandard) {
        AnalyticsTracker.logEvent("SwapPhotoModeClick", emptyMap())
        fragment.viewModel.swapPhotoMode()
    } else if (itemId == R.id.shareImage) {
        AnalyticsTracker.logEvent("ShareImageClick", emptyMap())
        fragment.viewModel.shareImage()
    }

}
