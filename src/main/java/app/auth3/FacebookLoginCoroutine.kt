package app.auth3

import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.callback.PendingLoginCallback
import app.export.AppConfig
import app.state.LoginFlowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Date

/**
 * Logs in with Facebook, reusing the current access token while it has not expired,
 * and builds the account from the fetched profile and the exchanged login token.
 */
class FacebookLoginCoroutine(private val authRepository: AppConfig) {
    suspend operator fun invoke(scope: CoroutineScope): Result<MAccount>? {

        val cached = com.facebook.appevents.i_2.q()
        // The cached token is reused only while the current time is not after cached.a.
        val tokenResult: Result<com.facebook.a_2> = if (cached != null && !Date().after(cached.a)) {
            Result.success(cached)
        } else if (authRepository.pendingLogin != null) {
            // A login is already waiting for its result
            Result.failure(IllegalStateException("Completion not finished"))
        } else {
            // The pending callback resumes this suspension. A null result makes the whole call
            // return null instead of a Result.
            suspendCancellableCoroutine<Result<com.facebook.a_2>?> { continuation ->
                authRepository.pendingLogin = PendingLoginCallback(continuation, 2)
                // This throws if LoginFlowState.instance has not been set.
                requireNotNull(LoginFlowState.instance).loginStarted = true
                requireNotNull(authRepository.launcher).launch(arrayListOf("email"))
            } ?: return null
        }

        // The profile and login token are fetched concurrently. Any thrown error becomes a failed
        // Result through mapCatching.
        return tokenResult.mapCatching { token ->
            val profile = scope.async { SessionRefresher(authRepository)() }
            val login = scope.async { AccessTokenFetcher(authRepository, token)() }
            // The profile's second component is passed to MAccount before its first.
            val (first, second) = profile.await().getOrThrow()
            MAccount(second, first, login.await().getOrThrow(), AccountProvider.Facebook)
        }

    }

}
