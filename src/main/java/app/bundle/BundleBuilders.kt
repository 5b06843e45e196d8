package app.bundle

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.accounts.userId
import app.auth.model.MAccount
import app.auth3.FacebookProvider
import app.auth3.GoogleProvider
import app.auth3.SessionParcelable
import com.quanoria.android.apps.auth.lib.R
import auth.account.Account
import t4.AppLifecycleManager

/**
 * Small helpers the app's screens share: the application context, argument bundles, navigation
 * from a fragment, and the account a signed-in session exposes.
 */
object BundleBuilders {

    /** The application's context. */
    @JvmStatic
    fun appContext(): Context = AppLifecycleManager.instance.context

    /** A bundle holding each pair's value under its key. */
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    /** The navigation controller hosting [fragment], or null when it has none. */
    @JvmStatic
    fun navControllerOrNull(fragment: Fragment): NavController? =
        runCatching { NavHostFragment.findNavController(fragment) }.getOrNull()

    /** Navigates from [fragment] to the destination [id] with [args]; nothing without a controller. */
    @JvmStatic
    fun navigate(fragment: Fragment, id: Int, args: Bundle?) {
        navControllerOrNull(fragment)?.navigate(id, args)
    }

    /** The account that [account] signs in. */
    @JvmStatic
    fun toAccount(account: MAccount): Account = Account(account.id, account.email, account.authToken)

    /** The message shown when signing in with [mode] fails. */
    @JvmStatic
    fun errorMessageFor(mode: SessionParcelable): String = appContext().getString(
        when (mode) {
            GoogleProvider -> R.string.auth_lib_google_login_failed
            FacebookProvider -> R.string.auth_lib_facebook_login_failed
            else -> R.string.auth_lib_login_failed
        }
    )

    /** The Authorization value with which the auth server knows [account] (its token key). */
    @JvmStatic
    fun serialize(account: MAccount): String = account.userId()

    /** The account info the configured screens are given for [account]. */
    @JvmStatic
    fun toAccountInfo(account: MAccount): Account = toAccount(account)

    /** The arguments the settings' account entry opens the account screen with: none. */
    @JvmStatic
    fun accountArgs(): Bundle = bundleOf()

    /** An empty argument bundle. */
    @JvmStatic
    fun emptyBundle(): Bundle = Bundle()

    /** The arguments of a screen opened with none of its own. */
    @JvmStatic
    fun defaultBundle(): Bundle = Bundle()
}
