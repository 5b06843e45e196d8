package app.dialog2

import androidx.fragment.app.FragmentActivity
import progress.logMessage

/** The progress dialogs waiting to show, by tag: [show] puts the one of a tag over the activity. */
object DialogQueue {
    val messages = mutableMapOf<String, String>()

    fun show(activity: FragmentActivity, tag: String) {
        messages.remove(tag)?.let { logMessage(activity, tag, it) }
    }
}
