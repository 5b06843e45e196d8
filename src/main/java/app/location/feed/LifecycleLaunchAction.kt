/*
 * Launches one coroutine in the fragment's lifecycle scope, chosen by kind: 0 syncs the location
 * feed with the repository's items, and any other value starts the feedback coroutine. Because the
 * work runs in lifecycleScope, it is cancelled when the fragment's lifecycle is destroyed.
 */
package app.location.feed

import androidx.lifecycle.lifecycleScope
import app.bridge.BluetoothDeviceState
import app.feedback.FeedbackLaunchCoroutine
import app.feedback.FeedbackManager
import app.location.sync.LocationFeedState
import app.location.sync.LocationFeedSync
import app.fragment.F_2
import kotlinx.coroutines.launch

class LifecycleLaunchAction(
    private val owner: BluetoothDeviceState,
    private val fragment: F_2,
    private val kind: Int
) : () -> Unit {

    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                // LocationFeedState branch
                with(owner.locationFeedState as LocationFeedState) {
                    val locationRepository = this.locationRepository

                    with(locationRepository.items) {
                        // Null items fail here with IllegalArgumentException, before any coroutine
                        // is launched.
                        val items = this ?: throw IllegalArgumentException("Required value was null.")
                        fragment.lifecycleScope.launch {
                            LocationFeedSync(fragment, items)
                        }
                    }
                }
            }

            else -> {
                // FeedbackManager branch
                with(owner.feedbackManager as FeedbackManager) {
                    // The FeedbackManager cast only checks the type; the launched coroutine
                    // receives just the fragment.
                    fragment.lifecycleScope.launch {
                        FeedbackLaunchCoroutine(fragment)
                    }
                }
            }
        }
    }
}
