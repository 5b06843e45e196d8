// The in-house lifecycle library's component holder (obfuscated t4.q_2): the component the app's
// start makes (App.onCreate), whose context the library's invitation config is built with.
package t4

import android.content.Context

object q_2 {
    @JvmField
    var Y: Component? = null

    class Component(@JvmField val a: Context)
}
