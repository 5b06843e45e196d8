package app.sync3

import kotlinx.coroutines.CoroutineScope

/** What runs each time the app is started: [owner] hears of it. */
class WhileStartedJob(private val owner: AuthEventHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.onAppStarted()
    }
}
