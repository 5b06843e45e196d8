// STAND-IN for the Google Mobile Ads SDK's background executor (obfuscated g6.c_2.b), the ad network:
// tasks run on the main thread.
package g6

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object c_2 {
    @JvmField val b: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
