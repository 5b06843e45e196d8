// STAND-IN for Play services' logging helper (obfuscated g6.f_2), not among this build's libraries; only what CompatHolder calls.
package g6

import android.util.Log

object f_2 {
    @JvmStatic
    fun f(message: String, e: Throwable?) {
        Log.e("GmsClient", message, e)
    }

    @JvmStatic
    fun d(message: String) {
        Log.d("Ads", message)
    }

    @JvmStatic
    fun i(e: Throwable) {
        Log.e("Ads", "", e)
    }
}
