package app.dialog

/**
 * DialogEventFlow — emits a signal on the view model's permission event flow.
 *
 * @property viewModel The ViewModel to emit events to
 */
internal class DialogEventFlow(
    private val viewModel: ConnectivityViewModel,
) : suspend () -> Unit {

    /**
     * Emits permissionEvents signal to ViewModel.
     */
    override suspend fun invoke() = viewModel.permissionEvents.emit(Unit)
}
