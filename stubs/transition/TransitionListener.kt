// STAND-IN for androidx.transition's transition listener in the form its notification calls it
// (transition 1.5; the served 1.4.1 has no such notification).
package transition

interface TransitionListener {
    fun onTransitionStart(transition: Transition)

    fun onTransitionEnd(transition: Transition)

    fun onTransitionCancel(transition: Transition)

    fun onTransitionPause()

    fun onTransitionResume()
}
