// STAND-IN for Navigation's NavigatorState (navigation 2.4+; the served navigation-common 2.3.5 has
// none): a navigator's back stack, popped down to and including an entry.
package app.stack

import androidx.navigation.NavBackStackEntry

/** A back stack entry, as the navigator state names it. */
typealias StackEntry = NavBackStackEntry

open class EntryStack {
    val backStack = mutableListOf<StackEntry>()

    fun pop(entry: StackEntry) {
        val index = backStack.indexOf(entry)
        if (index >= 0) {
            while (backStack.size > index) {
                backStack.removeAt(backStack.size - 1)
            }
        }
    }
}
