// STAND-IN for OkHttp's Exchange.ResponseBodySource under its renamed package: the response body of an
// exchange (app.layout.Coordinator's type 4), which tells the exchange once the body is read or closed.
package connection

import app.layout.Coordinator
import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ResponseBodySource(
    private val exchange: Coordinator,
    delegate: Source,
    private val contentLength: Long
) : ForwardingSource(delegate) {
    private var bytesReceived = 0L
    private var completed = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = try {
            delegate.read(sink, byteCount)
        } catch (e: IOException) {
            throw complete(e) ?: e
        }
        if (read == -1L) {
            complete(null)
            return -1L
        }
        bytesReceived += read
        if (bytesReceived == contentLength) {
            complete(null)
        }
        return read
    }

    override fun close() {
        super.close()
        complete(null)
    }

    private fun complete(e: IOException?): IOException? {
        if (completed) {
            return e
        }
        completed = true
        return exchange.bodyComplete(true, false, e)
    }
}
