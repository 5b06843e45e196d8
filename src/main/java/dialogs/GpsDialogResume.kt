package dialogs

import androidx.fragment.app.Fragment
import app.bridge.AppHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import permissions.LocationState

/**
 * Run when the "turn on location" dialog that [owner] showed is done (or could not be shown):
 * resumes [continuation] with whether location is on now for the fragment in owner's config
 * slot. [requestCode] tells which request it answers.
 */
class GpsDialogResume(
    private val continuation: Continuation<Boolean>,
    private val owner: AppHelper,
    val requestCode: Int,
) : () -> Unit {
    override fun invoke() {
        continuation.resume(LocationState.isEnabled(owner.config as Fragment))
    }
}
