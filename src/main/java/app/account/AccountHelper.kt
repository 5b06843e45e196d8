package app.account

import android.util.Patterns
import app.analytics.AnalyticsTracker
import app.auth.model.AccountProvider
import app.auth.model.SessionStore
import app.auth3.SecureSessionStore
import app.bundle.BundleBuilders
import auth.account.LoggedUserInfoProvider
import com.quanoria.android.apps.auth.lib.R

public object AccountHelper {
    public var service: LoggedUserInfoProvider? = null

    public var dataStore: SessionStore? = null

    public var config: AuthConfig? = null

    /** Reports whether a user is logged in and which account type the session uses. */
    @JvmStatic
    public fun reportAccountState() {
        AnalyticsTracker.instance.track((SecureSessionStore.lazyInstance().session != null),
                "UserLogged",
        )
        AnalyticsTracker.instance.track(
            when (SecureSessionStore.lazyInstance().session?.loginType) {
                null -> "None"
                AccountProvider.Custom -> "Custom"
                AccountProvider.Google -> "Google"
                AccountProvider.Facebook -> "Facebook"
            },
            "UserAccountType",
        )
    }

    /**
     * Checks the e-mail address format.
     * @return an error message for an invalid address, or null when it is valid
     */
    @JvmStatic
    public fun validateEmail(email: String): String? = if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        // The message is read from the application context, so it follows the current locale.
        BundleBuilders.appContext().getString(R.string.emailValidationError)
    } else null

    /** Calls the service; fails with an "UnknownError" when no service is set. */
    public suspend fun callService(): LogoutResult = service?.notifyAccountRemoved() ?: Result.failure(Error("UnknownError"))

}
