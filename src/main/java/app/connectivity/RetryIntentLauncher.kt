package app.connectivity

import extensions.reportUploadError
import extensions.showMessage
import extensions.startActivitySafely
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import ui.BaseScreen

internal class RetryIntentLauncher(
    private val context: BaseScreen,
    private val error: Throwable,
    private val message: String,
    private val callback: ((Boolean) -> Unit)?,
) {

    /**
     * Opens the activity returned by the error report. If the report fails, shows the
     * no-connection message instead. The callback gets whether the report succeeded.
     */
    suspend fun run() {
        val result = context.reportUploadError(error, message)
        if (result.isSuccess) {
            context.startActivitySafely(result.getOrThrow())
        }

        if (result.isFailure) {
            delay(1.milliseconds)
            context.showMessage(context.getString(R.string.no_internet_connection))
        }

        callback?.invoke(result.isSuccess)
    }
}
