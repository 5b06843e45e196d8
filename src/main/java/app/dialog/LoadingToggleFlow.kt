package app.dialog

/**
 * LoadingToggleFlow — toggles loading state during refresh operations.
 * Sets refreshing=true, calls refreshPendingStates(), then refreshing=false.
 *
 * @property viewModel The ViewModel to update loading state for
 */
internal class LoadingToggleFlow(
    private val viewModel: ConnectivityViewModel,
) : suspend () -> Unit {

    /**
     * Toggles loading state: true → refresh → false.
     */
    override suspend fun invoke() {
        // Mark as refreshing
        val refreshing = viewModel.refreshing
        // This loop retries compareAndSet until it succeeds, so refreshing ends up true whatever
        // it held before.
        var oldRefreshingValue: Boolean
        do {
            oldRefreshingValue = refreshing.value
        } while (!refreshing.compareAndSet(oldRefreshingValue, true))
        // If this throws, the reset below is skipped and refreshing stays true.
        viewModel.refreshPendingStates()
        do {
            oldRefreshingValue = refreshing.value
        } while (!refreshing.compareAndSet(oldRefreshingValue, false))
    }
}
