package app.filter

import app.ads2.AdsManager
import app.analytics.AnalyticsTracker
import app.auth3.CustomProvider
import app.auth3.FacebookProvider
import app.auth3.GoogleProvider
import app.dialog.DialogFactory
import app.ui.getStringFromFragment
import app.util.dialogType
import app.util.text
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment

internal suspend fun LoginFragment.handleButtonClick(buttonId: Int) {

    // Throws if consentProvider is null, before any click is logged or handled.
    requireNotNull(AdsManager.consentProvider).showInterstitialAdIfNeeded()

    // One empty parameter map is shared by every click event.
    val dummy = emptyMap<String, String>()

    when (buttonId) {
        R.id.login_button_google -> {
            AnalyticsTracker.instance().logEvent("GoogleLoginClick", dummy)
            val account = GoogleProvider
            this.viewModel.launch { handleAccountAction(account) }
        }
        R.id.login_button_facebook -> {
            AnalyticsTracker.instance().logEvent("FacebookLoginClick", dummy)
            val account = FacebookProvider
            this.viewModel.launch { handleAccountAction(account) }
        }
        R.id.button_custom_login -> {
            AnalyticsTracker.instance().logEvent("CustomLoginClick", dummy)
            // Read before validation, so the click event is logged even for invalid input.
            val email = binding.emailEditText.text()
            val password = binding.passwordEditText.text()
            // An invalid email returns here without starting a login.
            if (!viewModel.isValid(email)) return
            val account = CustomProvider(email, password)
            this.viewModel.launch { handleAccountAction(account) }
        }
        R.id.button_forgot_password -> {
            AnalyticsTracker.instance().logEvent("ForgotPasswordClick", dummy)
            val title = getStringFromFragment(R.string.request_password_reset_title, this)
            val msg = getStringFromFragment(R.string.request_password_reset_message, this)
            val placeholder = getStringFromFragment(R.string.email_hint, this)
            // The current email text is passed in, so the dialog can start with it filled.
            val emailText = binding.emailEditText.text()
            DialogFactory.show(32, dialogType(), this, "AuthForgotPasswordDialog", title, msg, emailText, placeholder)
        }
    }
}
