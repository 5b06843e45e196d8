/*
 * Downloads a URL fully into memory. download connects with a 10 s connect timeout and a 60 s read
 * timeout, and refuses bodies larger than 80% of maxMemory. It then reads 8 KiB chunks and reports
 * progress to the listener on the main dispatcher. Any exception gives a failed Result, and the
 * connection is disconnected afterwards if it was opened.
 */
package app.download2

import android.os.Build
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import t4.AppLifecycleManager
import mathutils.progressOf

internal class DownloadUrl(
    private val url: String,
    private val downloadListener: (Long, Long) -> Unit,
) {

    suspend fun download(): Result<ByteArray> {
        var activeConnection: HttpURLConnection? = null
        val result = runCatching {
            val url = URL(url)
            val connection = url.openConnection() as HttpURLConnection
            connection.readTimeout = 60 * 1000
            connection.connectTimeout = 10 * 1000
            connection.connect()
            // This is set only after connect succeeds. A failed connect leaves it null, and the
            // disconnect at the end is skipped.
            activeConnection = connection

            // When the server sends no length this is -1, and -1 always passes the memory check.
            val contentLength = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> connection.contentLengthLong
                else -> connection.contentLength.toLong()
            }

            // The download has to fit into 80% of the reported memory
            require(requireNotNull(AppLifecycleManager.instance).getMemoryInfo().maxMemory.toDouble() * 0.8 > contentLength) {
                val memoryInfo = requireNotNull(AppLifecycleManager.instance).getMemoryInfo()
                val size = formatByteSize(contentLength)
                "Not enough memory $memoryInfo while trying to download $size"
            }

            withContext(Dispatchers.Main) {
                // The first call reports 0 done of the total before any bytes are read.
                downloadListener(0L, contentLength)
            }

            val byteArrayOutputStream = ByteArrayOutputStream()
            val inputStream = connection.inputStream.buffered()
            val buffer = ByteArray(1024 * 8)
            var count = -1
            var totalCount = 0L
            while (inputStream.read(buffer).also { count = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, count)
                totalCount += count

                withContext(Dispatchers.Main) {
                    downloadListener(progressOf(totalCount, contentLength), contentLength)
                }
            }

            byteArrayOutputStream.toByteArray()
        }
        activeConnection?.disconnect()
        return result
    }
}
