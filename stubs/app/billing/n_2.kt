// STAND-IN for Play services' Preconditions as the ad SDK names it (obfuscated app.billing.n_2).
package app.billing

import android.os.Looper

object n_2 {
    @JvmStatic
    fun k(value: Any?, message: String): Any = requireNotNull(value) { message }

    @JvmStatic
    fun e(message: String) = check(Looper.myLooper() == Looper.getMainLooper()) { message }
}
