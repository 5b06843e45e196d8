package auth.entry

import app.ads2.AdsManager
import app.auth3.FacebookProvider
import app.auth3.GoogleProvider
import app.common.CommonUtils
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerExtensions
import com.quanoria.android.apps.auth.lib.android.R
import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment
import analytics.AnalyticsTracker
import navigation.BundleBuilders

suspend fun handleRegistrationClick(viewId:Int,fragment:EntryFragment){
    // Runs for every view id, including unmatched ones. If no consent provider is set, this throws
    // before any event is tracked.
    AdvertViewerExtensions.showInterstitialAdIfNeeded(
        requireNotNull(AdsManager.consentProvider))
    // Each branch tracks its event with empty properties before navigating or opening the terms
    // dialog. Unknown ids do nothing further.
    when (viewId) {
        R.id.account_open -> {
            AnalyticsTracker.getInstance().track("OpenRegistrationClick", mapOf())
            BundleBuilders.navigate(fragment,R.id.action_register,BundleBuilders.defaultBundle());
        }
        R.id.google_id -> {
            AnalyticsTracker.getInstance().track("GoogleRegistrationClick", mapOf())
            CommonUtils.showAuthTermsDialog(fragment,GoogleProvider);

        }
        R.id.fb_id -> {
            AnalyticsTracker.getInstance().track("FacebookRegistrationClick", mapOf());
            CommonUtils.showAuthTermsDialog(fragment,FacebookProvider);

        }
        R.id.account_login -> {
            AnalyticsTracker.getInstance().track("OpenLoginPanelClick", mapOf());
            BundleBuilders.navigate(fragment,R.id.action_login,BundleBuilders.defaultBundle());
        }
    }
}
