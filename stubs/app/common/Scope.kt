// STAND-IN for the measurement SDK's variable scope (filed as app.common.Scope), which is not
// among this build's libraries: names defined here, a parent, and child scopes.
package app.common

import com.google.android.gms.internal.measurement.n_2

class Scope(val parent: Scope?, val registry: Registry) {
    val values: MutableMap<String, n_2> = HashMap()

    fun createChild(): Scope = Scope(this, registry)

    fun define(name: String, value: n_2) {
        values[name] = value
    }
}
