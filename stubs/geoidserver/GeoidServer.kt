// STAND-IN for GeographicLib's GeoidEval page (an outside server these machines can't reach), where
// LocationApi.fetchHeightAboveEllipsoid reads the geoid's height: answers with a page giving
// [height], on a free local port. The app's code names that page by a fixed https address, so while
// one runs, this JVM opens https addresses on it (URL's stream-handler factory, settable once).
package geoidserver

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

class GeoidServer(height: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/cgi-bin/GeoidEval") { exchange ->
            val bytes = "<p>Geoid height = <font color=\"blue\">$height</font> m</p>".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        port = server.address.port
        Https
    }

    override fun close() = server.stop(0)

    private object Https : URLStreamHandler() {
        init {
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") this else null }
        }

        override fun openConnection(u: URL): URLConnection = URL("http", "localhost", port, u.file).openConnection()
    }

    private companion object {
        @Volatile
        var port = 0
    }
}
