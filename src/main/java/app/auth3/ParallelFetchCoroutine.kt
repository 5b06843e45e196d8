package app.auth3

import app.auth.model.MAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Runs two repository calls concurrently and waits until both have finished.
 */
internal suspend fun CoroutineScope.parallelFetch(
    repository: CredentialRepository,
    request: MAccount,
): List<Any?> {
    // Both calls start before either is awaited, so they run at the same time.
    val bootDeferred = async { repository.fetchAccount() }

    val apiDeferred = async { repository.resolveAccount(request) }

    // Results come back in argument order: fetchAccount's result first, then resolveAccount's.
    return awaitAll(bootDeferred, apiDeferred)
}
