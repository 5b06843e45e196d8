package app.dialog

import app.R
import problems.LocationProblemType
import kotlinx.coroutines.delay

/**
 * GpsDisabledCheck — determines whether GPS/Location Services are disabled.
 * Flow: Refresh ViewModel states -> Wait 100ms -> Check uiState for GpsDisabled -> Show snackbar
 */
internal class GpsDisabledCheck(
    private val viewModel: ConnectivityViewModel,
) {
    /**
     * invoke() — main verification routine for GPS state.
     */
    suspend operator fun invoke() {
        viewModel.apply {
            refreshPendingStates()
            // Waits 100 ms after the refresh so the updated state can reach uiState before the
            // single read below.
            delay(100)

            // The state is read once here, so a change after this read shows no snackbar.
            val currentProblem = uiState.value

            // Show a snackbar if GPS is off
            if (currentProblem.itemType == LocationProblemType.GpsDisabled) {
                showSnackbar(snackbarAnchor, R.string.enable_gps.getString)
            }
        }
    }
}
