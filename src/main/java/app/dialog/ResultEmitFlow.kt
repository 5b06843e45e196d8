package app.dialog

/**
 * ResultEmitFlow — emits a signal on the view model's retry event flow.
 *
 * @property viewModel The ViewModel to emit retry events to
 */
internal class ResultEmitFlow(
    private val viewModel: ConnectivityViewModel,
) : suspend () -> Unit {

    /**
     * Emits retryEvents signal to ViewModel.
     */
    override suspend fun invoke() = viewModel.retryEvents.emit(Unit)
}
