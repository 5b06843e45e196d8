// STAND-IN for the elevation-tile download server that the download-server setting names (an outside
// server these machines can't reach): serves the files of a folder by name on a free local port; a
// file it lacks is a 404.
package tileserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class TileServer(private val folder: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** What the download-server setting is set to. */
    val url: String
        get() = "http://localhost:${server.address.port}/tiles"

    init {
        server.createContext("/tiles/") { exchange ->
            val file = File(folder, exchange.requestURI.path.substringAfterLast('/'))
            if (file.isFile) {
                val bytes = file.readBytes()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
