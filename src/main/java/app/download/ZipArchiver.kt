/*
 * Packs the given files into one new timestamped zip file, one entry per file, and returns it, or
 * a failed Result on any error.
 */
package app.download

import app.time.ReadDate
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.Clock
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal suspend fun zipArchiver(storage: MediaFileManager, files: List<File>): Result<File> =
    runCatching {
        val date = ReadDate(Clock.systemUTC().instant())
        val zip = storage.createTimestampedFile(date, extension = "zip").getOrThrow()
        // Entries are named by file name only, so two sources with the same name make putNextEntry
        // throw and fail the whole archive.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zip), 8192)).use { output ->
            files.forEach { source ->
                output.putNextEntry(ZipEntry(source.name))
                source.inputStream().buffered(8192).use { input ->
                    input.copyTo(output)
                }
                output.closeEntry()
            }
        }
        zip
    }
