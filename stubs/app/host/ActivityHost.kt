// STAND-IN for an outside SDK's activity host (ActionDispatcher 6 attaches its controller to the
// activity shown; the first commit names no more of it): nothing is attached here.
package app.host

import androidx.fragment.app.FragmentActivity

class ActivityHost(val controller: Controller) {
    class Controller {
        fun attach(activity: FragmentActivity) {}
    }
}
