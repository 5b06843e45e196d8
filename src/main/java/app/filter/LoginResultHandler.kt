/*
 * Runs an account action through the fragment helper. Success publishes the account under
 * "AuthLoginView" and navigates up, failure shows an error for that action, and a null result does
 * neither.
 */
package app.filter

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.auth3.CustomProvider
import app.auth3.SessionParcelable as AccountAction
import app.bundle.BundleBuilders
import app.maps.binder.ViewUtils
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment
import kotlinx.coroutines.launch

internal suspend fun LoginFragment.handleAccountAction(accountAction: AccountAction) {
    fragmentHelper.handleAccountAction(accountAction)
        ?.onSuccess { account ->
            setFragmentResult("AuthLoginView", bundleOf("account" to account))
            BundleBuilders.navControllerOrNull(this)?.navigateUp()

            if (accountAction !is CustomProvider) return@onSuccess
            val hostActivity = this.activity ?: return@onSuccess
            // Custom email logins also sign in on the host activity's scope, which keeps running
            // after this fragment leaves; without an attached activity this step is skipped.
            hostActivity.lifecycleScope.launch {
                hostActivity.handleCustomProviderAction(accountAction.email, accountAction.password)
            }
        }?.onFailure { e ->
            ViewUtils.showErrorFragment(this, BundleBuilders.errorMessageFor(accountAction), e)
        }
}
