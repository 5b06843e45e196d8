package httpcall

import java.io.IOException
import okhttp3.Call

/**
 * A network call ([raw]) made through [client], whose dispatcher runs it. [failure] keeps the
 * error it ended with, if any.
 */
class ClientCall(val client: HttpClient, val raw: Call) {

    var failure: IOException? = null
        private set

    /** Notes that the call ended with [e] and cancels the underlying call. */
    fun noteFailure(e: IOException) {
        failure = e
        raw.cancel()
    }
}
