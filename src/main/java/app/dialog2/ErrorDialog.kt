/*
 * Shows an error with save and share buttons, taking its title and message from the arguments.
 * When share is chosen while the dialog is attached to an activity, it logs a click event. It then
 * starts an error report for the static pendingError from the activity's lifecycleScope, so the
 * report continues after the dialog closes.
 */
package app.dialog2

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.firebase.analytics.AnalyticsHost
import app.fragment.Context2
import app.R
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import kotlinx.coroutines.launch

class ErrorDialog : DialogFragment() {

    companion object {
        /**
         * Shared by all instances and read when share is tapped, so whoever shows the dialog must
         * set it first. Nothing here clears it.
         */
        var pendingError: Throwable? = null
    }

    override fun createDialogConfig(): DialogConfig {
        val title = requireArguments()["title"] as? String ?: throw IllegalArgumentException("Bundle.getValue(title) returned null")
        val message = requireArguments()["message"] as? String ?: throw IllegalArgumentException("Bundle.getValue(message) returned null")
        val positiveButtonText = getStringFromFragment(R.string.save, this)
        val neutralButtonText = getStringFromFragment(R.string.action_share_with, this)
        return DialogConfig(
            title = title,
            message = message,
            positiveText = positiveButtonText,
            neutralText = neutralButtonText
        )
    }

    /**
     * The arguments are returned unchanged for every action. The host activity must be a Context2,
     * or the cast throws.
     */
    override fun buildResult(action: NavAction): Bundle {
        val hostActivity = activity

        if (action == ShareAction && hostActivity != null) {
            val error: Throwable? = pendingError
            AnalyticsHost.instance.logEvent(
                "ReportErrorClick",
                emptyMap()
            )
            hostActivity.lifecycleScope.launch {
                (hostActivity as Context2).reportErrorCoroutine(
                    error
                )
            }
        }

        return requireArguments()
    }
}
