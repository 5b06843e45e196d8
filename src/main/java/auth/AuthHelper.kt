package auth

import auth.account.Account
import auth.account.LoggedUserInfoProvider

/**
 * The account the auth library has signed in, as the app's screens ask for it.
 */
class AuthHelper(private val provider: LoggedUserInfoProvider) {
    fun currentAccount(): Account? = provider.getCurrentAccount()
}
