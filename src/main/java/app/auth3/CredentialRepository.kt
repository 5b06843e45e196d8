package app.auth3

import app.accounts.userId
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.auth2.AuthApiWrapper
import app.auth2.ReferrerHandler
import app.bridge.adapter.DelegatingCallback
import app.host.ContextProvider
import app.interop.InteropUtils

class CredentialRepository(private val context: ContextProvider) {

    val client = AuthApiWrapper(7)
    private val api = ReferrerHandler(5)
    val credentialClient = DelegatingCallback(context.context2())
    private val credentialOption = h7.a_2()

    /**
     * If deleteUser fails, getOrThrow throws first, so the stored credential is not cleared and a
     * failed Result is returned.
     */
    suspend fun resolveAccount(account: MAccount): Result<Unit> = runCatching<Unit> {
        client.deleteUser(account.userId()).getOrThrow()
        // A failure while clearing the stored credential is ignored
        runCatching { credentialClient.clearCredentialState(O0.a_2()) }
    }

    /**
     * Signs the Google account out: logs out on the auth server (TokenExchangeCoroutine), whose
     * result is not inspected, then clears the stored credential state (StartupCoroutine).
     */
    suspend fun revoke(account: MAccount): Result<Unit> {
        TokenExchangeCoroutine(this, account).exchange()
        return StartupCoroutine(this)()
    }

    suspend fun requestCredential(): h7.b_2? {
        val options = ArrayList<h7.a_2>()
        options.add(credentialOption)
        val credRequest = O0.r(options.toList())
        // Only P0.e_2 becomes null; any other exception from getCredential propagates to the
        // caller.
        return try {
            val result = credentialClient.getCredential(context.context2(), credRequest)
            InteropUtils.parseGoogleIdCredential(result.a.a)
        } catch (e: P0.e_2) {
            null
        }
    }

    suspend fun fetchAccount(): Result<MAccount>? {
        // A successful lookup without an account yields null instead of a Result
        return runCatching {
            buildAccount()
        }.map { it ?: return null }
    }

    suspend fun buildAccount(): MAccount? {
        // No credential gives null here, which fetchAccount returns as null rather than as a
        // Result.
        val resp = requestCredential() ?: return null
        // A token failure throws, so fetchAccount returns a failed Result.
        val accessToken = api.fetchTokens(resp.idToken, AccountProvider.Google).getOrThrow()
        val uid = resp.id
        // The same uid is passed for both of the first two fields.
        return MAccount(uid, uid, accessToken, AccountProvider.Google)
    }
}
