// STAND-IN for WorkManager's Logger (obfuscated Z1.w_2): e() gets it, a(tag, message) logs at debug.
package Z1

import android.util.Log

class w_2 {
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        @JvmStatic
        fun e(): w_2 = w_2()
    }
}
