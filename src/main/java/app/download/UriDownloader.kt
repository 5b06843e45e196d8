/*
 * Copies the content behind a Uri into a new timestamped file named after the source's display
 * name, returning that file or a failed Result on any error.
 */
package app.download

import android.net.Uri
import app.time.ReadDate
import app.util.getFileName
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.Clock

internal suspend fun uriDownloader(storage: MediaFileManager, sourceUri: Uri): Result<File> =
    runCatching {
        val date = ReadDate(Clock.systemUTC().instant())
        // Falls back to the name "unknown" when no name can be read.
        val sourceName = getFileName(storage.context, sourceUri) ?: "unknown"
        val destination = storage.createTimestampedFile(date, sourceName).getOrThrow()
        // A null stream from the resolver throws here and fails the result.
        requireNotNull(storage.context.contentResolver.openInputStream(sourceUri)).buffered(8192).use { input ->
            BufferedOutputStream(FileOutputStream(destination), 8192).use { output ->
                input.copyTo(output)
            }
        }
        destination
    }
