package app.loading

import androidx.lifecycle.lifecycleScope
import app.ads.AdLoadAction
import app.dialog2.DialogQueue
import app.fragment.Context2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import progress.clearPendingErrors

/**
 * The loading overlay of a full-screen ad: [startLoading] shows [message] over the activity and
 * runs the timeout action after the configured wait, unless [cancel] comes first.
 */
object ProviderState {
    private var shown: Pair<Context2, String>? = null
    private var timer: Job? = null

    fun startLoading(activity: Context2, tag: String, message: String, onTimeout: AdLoadAction) {
        cancel()
        shown = activity to tag
        DialogQueue.messages[tag] = message
        timer = activity.lifecycleScope.launch {
            launch { AdLoaderJob(activity) }
            DelayedCallbackJob(onTimeout)
        }
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        shown?.let { (activity, tag) ->
            DialogQueue.messages.remove(tag)
            clearPendingErrors(activity, tag)
        }
        shown = null
    }
}
