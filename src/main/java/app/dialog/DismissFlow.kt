package app.dialog

/**
 * DismissFlow — emits a signal on the view model's settings event flow.
 *
 * @property viewModel The ViewModel to emit events to
 */
internal class DismissFlow(
    private val viewModel: ConnectivityViewModel,
) : suspend () -> Unit {

    /**
     * Emits settingsEvents signal to ViewModel.
     */
    override suspend fun invoke() = viewModel.settingsEvents.emit(Unit)
}
