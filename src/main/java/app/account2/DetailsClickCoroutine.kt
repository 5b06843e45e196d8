/*
 * Handles a button click on the details screen. It first asks the ads consent provider to show an
 * interstitial if needed, then logs an analytics event and acts on the clicked view id. The
 * confirm button launches LogoutCoroutine on the fragment's view model, and the cancel button
 * opens a delete-account confirmation dialog.
 */
package app.account2

import app.ads2.AdsManager as AdsState
import app.firebase.analytics.AnalyticsTracker as EventLogger
import com.quanoria.android.apps.auth.lib.android.R
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import common.UiFactory
import coroutines.CoroutineScope
import app.maps.binder.ViewUtils

class DetailsClickCoroutine(
    private val action: Int,
    private val fragment: DetailsFragment
) {

    public suspend fun invoke(scope: CoroutineScope) {
        // requireNotNull throws if no consent provider is set, and this happens before any event
        // is logged.
        requireNotNull(AdsState.consentProvider).showInterstitialAdIfNeeded()
        val params = mapOf<String, Any>()
        when (action) {
            R.id.auth_confirm_button -> {
                EventLogger.instance.logEvent("LogoutClick", params)
                val callback = LogoutCoroutine(fragment)
                fragment.getViewModel().launch { callback.invoke(this) }
            }
            R.id.auth_cancel_button -> {
                EventLogger.instance.logEvent("DeleteAccountClick", params)
                UiFactory.showConfirmDialog(192, null, fragment, "AuthDeleteAccountDialog", ViewUtils.getStringFromFragment(R.string.auth_lib_delete_account, fragment), ViewUtils.getStringFromFragment(R.string.auth_lib_delete_account_question, fragment), ViewUtils.getStringFromFragment(R.string.auth_lib_delete_account, fragment), ViewUtils.getStringFromFragment(R.string.saved_cancel, fragment))
            }
        }
    }

}
