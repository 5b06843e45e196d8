/*
 * Handles a register-screen click: it shows an interstitial ad if needed, then, only for the
 * custom register button, logs an analytics event and opens the terms dialog with the typed email
 * and password.
 */
package auth

import app.R
import app.ads2.AdsManager
import app.firebase.analytics.AnalyticsTracker
import app.auth3.CustomProvider
import app.common.CommonUtils
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.auth.lib.android.ui.register.RegisterFragment

internal suspend fun registerClickCoroutine(clickedId: Int, registerFragment: RegisterFragment) {
    // With no consent provider this throws IllegalArgumentException before the click id is
    // checked.
    val consentProvider = AdsManager.consentProvider ?: throw IllegalArgumentException("Required value was null.")
    consentProvider.showInterstitialAdIfNeeded()
    when (clickedId) {
        // custom registration button
        R.id.auth_register_button -> {
            val log = AnalyticsTracker.instance
            val emptyParams = emptyMap<String, Any>()
            log.logEvent("CustomRegistrationClick", emptyParams)

            // Both fields are read as typed, with no validation here.
            val email = registerFragment.requireBinding().inputField.text.toString()
            val password = registerFragment.requireBinding().secondInputField.text.toString()
            CommonUtils.showAuthTermsDialog(registerFragment, CustomProvider(email, password))
        }
    }
}
