/*
 * Clears stored credential state through the repository's credential client and turns any thrown
 * error into a failed Result.
 */
package app.auth3

class StartupCoroutine(private val sessionRepository: CredentialRepository) {
    suspend operator fun invoke(): Result<Unit> = try {
            sessionRepository.credentialClient.clearCredentialState(O0.a_2())
        Result.success(Unit)
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }


}
