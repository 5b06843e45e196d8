package app.account2

import ads.AdsState
import analytics.EventLogger
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import common.UiFactory
import coroutines.CoroutineScope
import app.maps.binder.ViewUtils

class DetailsClickCoroutine(
    private val action: Int,
    private val fragment: DetailsFragment
) {

    public suspend fun invoke(scope: CoroutineScope) {
        // Throws if no consent provider is set.
        requireNotNull(AdsState.consentProvider).showInterstitialAdIfNeeded()
        val params = mapOf<String, Any>()
        // Action ids other than these two are ignored, though the ad check above still runs.
        when (action) {
            R.id.menu_action_logout -> {
                EventLogger.getInstance().logEvent("LogoutClick", params)
                val callback = LogoutCoroutine(fragment)
                // Logout is launched on the view model rather than awaited within this call.
                fragment.viewModel.launch { callback.invoke(this) }
            }
            R.id.menu_action_delete_account -> {
                EventLogger.getInstance().logEvent("DeleteAccountClick", params)
                // Nothing is deleted here; only the confirmation dialog is shown.
                UiFactory.showConfirmDialog(192, null, fragment, "AuthDeleteAccountDialog", ViewUtils.getStringFromFragment(2132017512, fragment), ViewUtils.getStringFromFragment(2132017513, fragment), ViewUtils.getStringFromFragment(2132017512, fragment), ViewUtils.getStringFromFragment(2132017370, fragment))
            }
        }
    }

}
