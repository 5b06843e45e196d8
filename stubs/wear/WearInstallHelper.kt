// STAND-IN for the Wear OS install helper (Wearable Data Layer / remote activity), which these
// machines lack: no watch is ever found, so no install or open prompt is set up.
package wear

import androidx.fragment.app.FragmentActivity

class WearInstallHelper(private val activity: FragmentActivity) {
    /** With no watch connected there is nothing to prompt for. */
    fun setUp() {
    }
}
