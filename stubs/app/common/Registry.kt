// STAND-IN for the measurement SDK's operation registry (an R8-merged class filed as
// app.common.Registry), which is not among this build's libraries: it keeps the registered
// operation groups and two slots (value, extra); evaluation gives undefined here.
package app.common

import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.s_2

class Registry(val kind: Int, val flag: Boolean) {
    @JvmField
    var value: Any? = null

    @JvmField
    var extra: Any? = null

    val groups: MutableList<s_2> = ArrayList()

    fun register(group: s_2) {
        groups.add(group)
    }

    fun evaluate(scope: Scope, value: n_2): n_2 = n_2.e0
}
