/*
 * Coroutine body launched by updateState after a start. It runs a kind-0 ReaderSourceLambda, which
 * fetches a fix, through runWhenStarted, so no fix is fetched without location permission.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope

class ReaderLaunchLambda(
    private val controller: LocationReaderController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val block = ReaderSourceLambda(controller, 0)
        controller.runWhenStarted(block)
    }
}
