package app.recommendation

import androidx.lifecycle.withStarted
import app.fragment.Context2
import kotlinx.coroutines.CoroutineScope

class StartedLifecycleCollector(
    private val owner: Context2,
    private val shared: RateCounterStore
) : suspend (CoroutineScope) -> Unit {
    /**
     * If the owner is destroyed before reaching started, withStarted throws and no fetch runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits until the owner is at least started before fetching.
        owner.lifecycle.withStarted { }
        shared.fetchRecommendations(owner)
    }
}
