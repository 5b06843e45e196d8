// STAND-IN for Crashlytics' common utilities (Firebase Crashlytics is not among this build's
// libraries): reading a stream to text and closing it quietly.
package app.regex

import android.util.Log
import java.io.Closeable
import java.io.InputStream

object StringUtils {
    fun streamToString(stream: InputStream): String = stream.bufferedReader().readText()

    fun closeOrLog(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
