package t4

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The lifecycle manager's observer of screens' view lifecycles: [owners] holds the lifecycles it
 * observes, each registered once, and lets each go when it is destroyed.
 */
class ScreenLifecycleObserver : DefaultLifecycleObserver {
    val owners = mutableSetOf<LifecycleOwner>()

    override fun onDestroy(owner: LifecycleOwner) {
        owners.remove(owner)
        owner.lifecycle.removeObserver(this)
    }
}
