// STAND-IN for Firebase's executor of the main thread (R8 name l8.j_2; Firebase is not among this
// build's libraries): runs each task on the main looper.
package l8

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

enum class j_2 : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        Handler(Looper.getMainLooper()).post(command)
    }
}
