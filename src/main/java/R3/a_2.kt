// The in-house lifecycle library's preferences store (obfuscated R3.a_2): the library keeps its
// invitation state in the app's private preferences file of the given name ("lifecycle-lib-android").
package R3

import android.content.Context
import android.content.SharedPreferences

object a_2 {
    @JvmStatic
    fun a(context: Context, name: String?): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
