/*
 * Asks ViewUtils.reportUploadError for a result built from the error and message, and on success
 * passes its value to ViewUtils.startActivitySafely. On failure it suspends for one millisecond
 * and then shows the no-internet message. The optional callback then receives whether
 * reportUploadError succeeded.
 */
package app.connectivity

import androidx.fragment.app.FragmentActivity
import app.R
import app.maps.binder.ViewUtils
import com.quanoria.android.apps.base.ui.lib.android.util.showInfoMessage
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal class RetryIntentLauncher(
    private val context: FragmentActivity,
    private val error: Throwable,
    private val message: String,
    private val callback: ((Boolean) -> Unit)?,
) {

    /** ActionDispatcher 12 builds it with the activity and the error only. */
    constructor(context: FragmentActivity, error: Throwable) : this(context, error, "", null)

    suspend fun run() {
        val result = ViewUtils.reportUploadError(context, error, message)
        if (result.isSuccess) {
            ViewUtils.startActivitySafely(context, result.getOrThrow())
        }

        if (result.isFailure) {
            delay(1.milliseconds)
            context.showInfoMessage(context.getString(R.string.no_internet_connection))
        }

        // This runs on both paths, and a null callback skips the notification.
        callback?.invoke(result.isSuccess)
    }
}
