/*
 * Handles clicks on the entry screen's buttons after showing an interstitial ad if needed. Each
 * known view id logs an analytics event. It then either navigates to registration or login with a
 * default bundle, or opens the terms dialog for Google or Facebook. Unknown ids only run the ad
 * check.
 */
package auth.entry

import app.ads2.AdsManager
import app.auth3.FacebookProvider
import app.auth3.GoogleProvider
import app.common.CommonUtils
import com.quanoria.android.apps.auth.lib.android.R
import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment
import app.firebase.analytics.AnalyticsTracker
import navigation.BundleBuilders

suspend fun handleRegistrationClick(viewId:Int,fragment:EntryFragment){
    // Throws if no consent provider is set, before any click is handled.
    requireNotNull(AdsManager.consentProvider).showInterstitialAdIfNeeded()
    when (viewId) {
        R.id.auth_save_button -> {
            AnalyticsTracker.instance.track("OpenRegistrationClick", mapOf())
            BundleBuilders.navigate(fragment,R.id.action_register,BundleBuilders.defaultBundle());
        }
        R.id.auth_tertiary_button -> {
            AnalyticsTracker.instance.track("GoogleRegistrationClick", mapOf())
            CommonUtils.showAuthTermsDialog(fragment,GoogleProvider);

        }
        R.id.auth_close_button -> {
            AnalyticsTracker.instance.track("FacebookRegistrationClick", mapOf());
            CommonUtils.showAuthTermsDialog(fragment,FacebookProvider);

        }
        R.id.auth_reset_button -> {
            AnalyticsTracker.instance.track("OpenLoginPanelClick", mapOf());
            BundleBuilders.navigate(fragment,R.id.action_login,BundleBuilders.defaultBundle());
        }
    }
}
