package userinfo

import auth.account.Account

/**
 * Hears of the signed-in account: a change, and its removal (a failure stops the removal).
 */
interface AccountListener {
    fun onAccountChanged(account: Account)

    suspend fun onAccountRemoved(account: Account): Result<Unit>
}
