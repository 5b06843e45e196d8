// STAND-IN for Firebase Crashlytics' Logger (filed as app.crash.CrashLogger), which is not among
// this build's libraries: it writes to the platform log under "FirebaseCrashlytics".
package app.crash

import android.util.Log

class CrashLogger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun warn(message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    companion object {
        @JvmField
        val DEFAULT = CrashLogger("FirebaseCrashlytics")
    }
}
