/*
 * Routes login-screen button clicks. Each click first shows an interstitial ad if needed, then
 * logs an analytics event. It then either starts sign-in through a provider on the view model's
 * scope or opens the forgot-password dialog. Unknown button ids do nothing beyond the ad check.
 */
package app.filter

import app.ads2.AdsManager
import app.firebase.analytics.AnalyticsTracker
import app.auth3.CustomProvider
import app.auth3.FacebookProvider
import app.auth3.GoogleProvider
import app.dialog.DialogFactory
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.util.dialogType
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.auth.lib.android.R
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment

internal suspend fun LoginFragment.handleButtonClick(buttonId: Int) {

    // Throws if no consent provider is set, so no button is handled without one.
    requireNotNull(AdsManager.consentProvider).showInterstitialAdIfNeeded()

    // Empty parameter map shared by every analytics event below.
    val dummy = emptyMap<String, String>()

    when (buttonId) {
        R.id.auth_save_button -> {
            AnalyticsTracker.instance.logEvent("GoogleLoginClick", dummy)
            val account = GoogleProvider
            getViewModel().launch { handleAccountAction(account) }
        }
        R.id.auth_delete_button -> {
            AnalyticsTracker.instance.logEvent("FacebookLoginClick", dummy)
            val account = FacebookProvider
            getViewModel().launch { handleAccountAction(account) }
        }
        R.id.auth_login_button -> {
            AnalyticsTracker.instance.logEvent("CustomLoginClick", dummy)
            val email = requireBinding().nameInput.text.toString()
            val password = requireBinding().emailInput.text.toString()
            // An invalid email ends handling after the click event is already logged, so no
            // sign-in starts.
            if (!getViewModel().validate(email)) return
            val account = CustomProvider(email, password)
            getViewModel().launch { handleAccountAction(account) }
        }
        R.id.auth_reset_button -> {
            AnalyticsTracker.instance.logEvent("ForgotPasswordClick", dummy)
            val title = getStringFromFragment(R.string.request_password_reset_title, this)
            val msg = getStringFromFragment(R.string.request_password_reset_message, this)
            val placeholder = getStringFromFragment(R.string.email_hint, this)
            val emailText = requireBinding().nameInput.text.toString()
            // The dialog gets the current nameInput text along with the localized title, message
            // and hint.
            DialogFactory.show(32, dialogType(), this, "AuthForgotPasswordDialog", title, msg, emailText, placeholder)
        }
    }
}
