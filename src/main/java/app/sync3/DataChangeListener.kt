package app.sync3

import auth.account.Account
import userinfo.AccountListener

/**
 * The account's events as the cloud sync hears them: a log-in, the moment before a log-out, and the
 * moment before the account's deletion (a failure stops it). The auth library tells them to its
 * account listeners as a change and a removal of the account.
 */
interface DataChangeListener : AccountListener {
    fun onLogin(account: Account)

    suspend fun onPreLogout(account: Account)

    suspend fun onPreDelete(account: Account): Result<Unit>

    override fun onAccountChanged(account: Account) = onLogin(account)

    override suspend fun onAccountRemoved(account: Account): Result<Unit> = onPreDelete(account)
}
