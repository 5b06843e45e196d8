package app.dialog

import problems.LocationProblemType

/**
 * NoInternetCheck — determines whether the internet connection is missing.
 * Flow: Refresh ViewModel states -> Check current uiState -> If no internet, emit Locations
 */
internal class NoInternetCheck(
    private val viewModel: ConnectivityViewModel,
) {
    /**
     * invoke() — main verification routine for connectivity status.
     */
    suspend operator fun invoke() {
        viewModel.apply {
            // Unlike the GPS check, there is no wait here, so uiState is read as soon as
            // refreshPendingStates returns.
            refreshPendingStates()

            val currentProblem = uiState.value

            // Emit event if there is no internet connection
            if (currentProblem.itemType == LocationProblemType.NoInternetConnection) {
                // Only NoInternetConnection emits; any other problem type leaves locationEvents
                // silent.
                locationEvents.emit(Unit)
            }
        }
    }
}
