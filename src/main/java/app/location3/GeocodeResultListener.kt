/*
 * Bridges Geocoder.GeocodeListener callbacks to a suspended coroutine. A successful geocode
 * resumes the continuation with the address list, and an error resumes it with an
 * IllegalStateException carrying the message. Both paths first check that the continuation is
 * still active, so a callback that arrives after cancellation or after an earlier resume is
 * dropped.
 */
package app.location3

import android.location.Address
import android.location.Geocoder
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

@RequiresApi(33)
internal class GeocodeResultListener(
    private val continuation: CancellableContinuation<Any?>,
    private val resultKind: Int,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: List<Address>) {
        when (resultKind) {
            0 -> resumeWithAddresses(addresses)
            else -> resumeWithAddresses(addresses)
        }
    }

    override fun onError(errorMessage: String?) {
        when (resultKind) {
            0 -> failWithMessage(errorMessage)
            else -> failWithMessage(errorMessage)
        }
    }

    /**
     * A null message becomes the text "null" through toString.
     */
    private fun failWithMessage(errorMessage: String?) {
        if (!continuation.isActive) return
        val failure = runCatching {
            throw IllegalStateException(errorMessage.toString())
        }.exceptionOrNull() ?: return
        continuation.resumeWith(Result.failure(failure))
    }

    private fun resumeWithAddresses(addresses: List<Address>) {
        if (continuation.isActive) {
            continuation.resume(addresses)
        }
    }
}
