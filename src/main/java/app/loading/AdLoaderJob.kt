package app.loading

import androidx.lifecycle.withStarted
import app.dialog2.DialogQueue
import app.fragment.F_2

/**
 * If the lifecycle is destroyed before reaching STARTED, withStarted throws and nothing is queued.
 */
suspend fun AdLoaderJob(activity: F_2) {
    // Wait until the activity is at least started before showing the dialog
    activity.lifecycle.withStarted { }
    DialogQueue.show(activity, "AdLoader")
}
