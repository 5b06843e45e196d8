package httpcall

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Response

/**
 * A call waiting for or running on the dispatcher's executor. [hostCalls] counts the calls running
 * to the same host and is shared by all of that host's calls.
 */
class QueuedCall(val call: ClientCall, val callback: Callback, val hostCalls: AtomicInteger) : Runnable {

    interface Callback {
        fun onResponse(response: Response)
        fun onFailure(e: IOException)
    }

    /** Runs the call, hands the outcome to [callback] and then frees its place in the dispatcher. */
    override fun run() {
        try {
            val response = try {
                call.raw.execute()
            } catch (e: IOException) {
                call.noteFailure(e)
                callback.onFailure(e)
                return
            }
            callback.onResponse(response)
        } finally {
            call.client.dispatcher.finishAsyncCall(this)
        }
    }
}
