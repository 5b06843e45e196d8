// STAND-IN for the Firebase Analytics measurement service's internals (Firebase is not among this
// build's libraries): its event receiver, session holder, store and log channels. Events are held
// or go to the debug log; nothing is measured.
package app.auth2

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.Executor

class EventReceiver(val store: SessionStore?) {
    private val executor = Executor { it.run() }

    fun scheduler(): Scheduler = Scheduler(executor)

    class Scheduler(private val executor: Executor) {
        fun enqueue(task: Runnable) = executor.execute(task)
    }
}

class SessionHolder(val store: SessionStore) {
    fun logEvent(origin: String, name: String, params: Bundle?, b1: Boolean, b2: Boolean, time: Long) {
        Log.d("Measurement", "$origin $name $params")
    }
}

class SessionStore(val context: Context) {
    val logger: LogSession = LogSession()

    val clock: Clock = Clock()

    class Clock {
        fun currentTimeMillis(): Long = System.currentTimeMillis()
    }

    companion object {
        private var instance: SessionStore? = null

        fun getInstance(context: Context, a: Any?, b: Any?): SessionStore =
            instance ?: SessionStore(context.applicationContext ?: context).also { instance = it }

        fun checkInitialized(logger: LogSession?) {
            requireNotNull(logger) { "Component not created" }
        }
    }
}

class LogSession {
    val errorLog: LogChannel = LogChannel(Log.ERROR)

    val warnLog: LogChannel = LogChannel(Log.WARN)

    class LogChannel(private val priority: Int) {
        fun log(message: String) {
            Log.println(priority, "FA", message)
        }

        fun logWithArg(arg: Any?, message: String) {
            Log.println(priority, "FA", "$message $arg")
        }
    }
}
