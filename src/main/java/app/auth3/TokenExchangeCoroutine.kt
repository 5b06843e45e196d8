package app.auth3

import app.auth.model.MAccount
import app.common.BundleBuilders

/**
 * Sends the serialized account through the account client.
 */
class TokenExchangeCoroutine(
    private val sessionRepository: CredentialRepository,
    private val request: MAccount
) {
    suspend fun exchange(): Any {
        val creds = BundleBuilders.serialize(request)
        // The serialized account is passed to client.logout, and its result is returned unchanged.
        return sessionRepository.client.logout(creds)
    }

}
