/*
 * Exposes the account of the current secure session as tracking properties and fans account
 * changes out to registered listeners. Construction registers the instance with
 * SecureSessionStore's listeners and with PropertiesRegistry, so each new instance adds another
 * registration. Every read rebuilds the Account from the store's current session, so no account is
 * cached here.
 */
package auth.account

import com.facebook.appevents.i_2
import common.BundleBuilders
import app.auth3.SecureSessionStore
import tracking.PropertiesProvider
import tracking.PropertiesRegistry
import userinfo.AccountListener

class LoggedUserInfoProvider : PropertiesProvider {
    @JvmField
    val listeners: MutableSet<AccountListener> = i_2.C()

    init {
        SecureSessionStore.lazyInstance().listeners.add(this)

        PropertiesRegistry.register(this)
    }

    override suspend fun getProperties(): Map<String, Any?> {
        // Each getCurrentAccount call reads the session again, so the four values come from
        // separate reads of the store.
        val isLogged = getCurrentAccount() != null
        val userEmail = getCurrentAccount()?.email
        val userId = getCurrentAccount()?.id
        val userType = SecureSessionStore.lazyInstance().session?.loginType?.name
        return mapOf(
            Pair("IsLogged", isLogged),
            Pair("LoggedEmail", userEmail),
            Pair("LoggedUserId", userId),
            Pair("LoggedUserType", userType),
        )
    }

    fun getCurrentAccount(): Account? {
        val session =
            SecureSessionStore.lazyInstance().session
        return session?.let(BundleBuilders::toAccount)
    }

    /**
     * With no session this succeeds without notifying anyone; otherwise the first listener failure
     * is rethrown by getOrThrow, skips the remaining listeners and turns the whole result into a
     * failure.
     */
    suspend fun notifyAccountRemoved(): Result<Unit> = runCatching {
        val currentAccount = getCurrentAccount() ?: return@runCatching
        for (listener in listeners) {
            listener.onAccountRemoved(currentAccount).getOrThrow()
        }
    }

    suspend fun notifyAccountChanged() {
        // Without a session no listener is called; listener results are not checked here.
        val currentAccount = getCurrentAccount() ?: return
        for (listener in listeners) {
            listener.onAccountChanged(currentAccount)
        }
    }
}
