/*
 * Builds a main-looper Handler whose messages are asynchronous, and keeps it wrapped as a
 * coroutine dispatcher that stays null if building it throws.
 */
package app.async

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

private val handlerWrapper: HandlerDispatcher? =
    runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

// Creates an asynchronous handler for the given looper
fun createMainHandler(mainLooper: Looper): Handler {
    return if (Build.VERSION.SDK_INT >= 28) {
        // On API 28 and later the static createAsync is called by reflection, hence the null
        // receiver.
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, mainLooper) as Handler
    } else {
        try {
            // Below 28 the three-argument constructor is looked up and invoked with async set to
            // true.
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Without the async constructor a plain handler is used
            return Handler(mainLooper)
        }.newInstance(mainLooper, null, true)
    }
}
