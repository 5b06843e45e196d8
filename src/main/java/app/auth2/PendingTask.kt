package app.auth2

import app.auth.model.ALoginCredentials
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.billing.PurchaseSetupWaiter
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * E-mail and password accounts on the app's auth server (the login setup builds it as kind 8):
 * sign in, delete the account, and log out. As the billing connection's listener ([waiter] set), it
 * hands the setup's result to the waiter.
 */
class PendingTask(val kind: Int, val waiter: PurchaseSetupWaiter? = null) : BillingClientStateListener {
    private val api = AuthApiWrapper(7)

    /** The e-mail fills both account fields; only the token comes from the server. */
    suspend fun signIn(email: String, password: String): Result<MAccount> =
        api.login(ALoginCredentials(email, password))
            .map { authToken -> MAccount(email, email, authToken.authToken, AccountProvider.Custom) }

    suspend fun signOut(account: MAccount): Result<Unit> = api.deleteUser(account.id)

    suspend fun revoke(account: MAccount): Result<Unit> = api.logout(account.id).map { }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        PurchaseSetupWaiter.onBillingSetupResult(requireNotNull(waiter), billingResult)
    }

    override fun onBillingServiceDisconnected() {
        PurchaseSetupWaiter.onBillingSetupResult(requireNotNull(waiter), null)
    }
}
