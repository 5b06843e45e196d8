// STAND-IN for CameraX's Logger (obfuscated E6.a_2), which is not among this build's libraries:
// d, g, v and w write to the platform log at debug, warn, verbose and warn.
package E6

import android.util.Log

object a_2 {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun g(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }

    @JvmStatic
    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }
}
