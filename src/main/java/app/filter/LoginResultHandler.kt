package app.filter

import androidx.lifecycle.lifecycleScope
import app.auth3.AccountAction
import app.auth3.CustomProvider
import app.logging.AuthLogger
import app.ui.showErrorFragment
import app.util.bundleOf
import app.util.findNavController
import app.util.name
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment
import kotlinx.coroutines.launch

internal suspend fun LoginFragment.handleAccountAction(accountAction: AccountAction) {
    // A null login result skips both handlers, so nothing is shown or logged.
    loginManager.login(accountAction)
        ?.onSuccess { account ->
            AuthLogger.logScreen(this, "AuthLoginView", bundleOf("account" to account))
            // Navigates up before the custom-provider follow-up, which therefore cannot rely on
            // this fragment.
            findNavController()?.navigateUp()

            if (accountAction !is CustomProvider) return@onSuccess
            // A detached fragment has no activity, so the follow-up is skipped.
            val hostActivity = this.activity ?: return@onSuccess
            // The activity's scope keeps the follow-up running after this fragment is gone.
            hostActivity.lifecycleScope.launch {
                hostActivity.handleCustomProviderAction(accountAction.email, accountAction.password)
            }
        }?.onFailure { e ->
            this.showErrorFragment(accountAction.name, e)
        }
}
