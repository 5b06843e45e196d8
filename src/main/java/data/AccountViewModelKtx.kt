package data

import app.sync3.AuthListener

/**
 * The account screen's view model as a listener of the saved locations: each change updates the
 * account's sync state ([updateAccount]); it stops listening when cleared.
 */
interface AccountViewModelKtx : AuthListener {
    fun updateAccount()

    override fun onDetached() {}
}
