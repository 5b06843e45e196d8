package t4

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A set that, added as observer to the lifecycle of one of its items, drops that item when it is
 * destroyed.
 */
class ObservedSet<T : Any> private constructor(
    private val items: MutableSet<T>,
) : MutableSet<T> by items, DefaultLifecycleObserver {
    constructor() : this(mutableSetOf())

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        items.removeAll { it === owner }
    }

    override fun toString() = items.toString()
}
