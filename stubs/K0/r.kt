// STAND-IN for AndroidX Core's window-insets listener as R8 named it (K0.r): [h] gets the insets
// applied to a view and returns what is left of them.
package K0

import android.view.View

interface r {
    fun h(view: View, insets: r0_2): r0_2
}
