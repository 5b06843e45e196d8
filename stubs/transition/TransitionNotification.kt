// STAND-IN for androidx.transition's listener notification (Transition.TransitionNotification of
// transition 1.5; the served 1.4.1 has none).
package transition

interface TransitionNotification {
    fun notifyListener(listener: TransitionListener, transition: Transition, isReverse: Boolean)
}
