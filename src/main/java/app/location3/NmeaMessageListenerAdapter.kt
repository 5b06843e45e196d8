/*
 * Wraps a function value as an OnNmeaMessageListener, reordering the platform's
 * message-then-timestamp arguments into the function's timestamp-then-message order.
 */
package app.location3

import android.location.OnNmeaMessageListener
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.N)
internal class NmeaMessageListenerAdapter(
    private val listener: (timestamp: Long, nmea: String) -> Unit,
) : OnNmeaMessageListener {
    override fun onNmeaMessage(message: String, timestamp: Long) =
        listener(timestamp, message)
}
