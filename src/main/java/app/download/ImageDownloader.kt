/*
 * Downloads the resource at a URL over HTTP into a new timestamped JPEG file from the storage
 * manager, and any thrown error, including a storage failure, becomes a failed Result.
 */
package app.download

import app.time.ReadDate
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Clock

internal suspend fun imageDownloader(storage: MediaFileManager, url: String): Result<File> =
    runCatching {
        val date = ReadDate(Clock.systemUTC().instant())
        val destination = storage.createTimestampedFile(date, extension = "jpg").getOrThrow()
        // A URL that is not HTTP fails this cast, which also ends in a failed Result.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        connection.inputStream.buffered(8192).use { input ->
            BufferedOutputStream(FileOutputStream(destination), 8192).use { output ->
                input.copyTo(output)
            }
        }
        destination
    }
