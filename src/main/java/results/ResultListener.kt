package results

import java.io.Serializable

/**
 * Receives a result: its [code] and its [data], if any.
 */
interface ResultListener {
    fun onResult(code: Int, data: Serializable?)
}
