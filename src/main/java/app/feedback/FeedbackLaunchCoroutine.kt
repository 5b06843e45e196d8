package app.feedback

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the feedback bottom sheet once the activity is at least resumed.
 */
class FeedbackLaunchCoroutine(
  private val coroutineScope: CoroutineScope,
  private val fragmentManager: FragmentActivity,
) {

  /**
   * Shows the feedback bottom sheet, waiting until the activity is at least resumed.
   */
  suspend fun launch() {
    // Suspends until the activity is at least resumed, then runs the launcher once; the scope only
    // selects the show-sheet constructor and is otherwise unused.
    fragmentManager.withResumed(FeedbackDialogLauncher(coroutineScope, fragmentManager))
  }
}
