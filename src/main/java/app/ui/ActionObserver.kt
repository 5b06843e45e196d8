package app.ui

import androidx.lifecycle.Observer

/**
 * Hands each value of the observed live data to [action].
 */
class ActionObserver(private val action: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        action(value)
    }
}
