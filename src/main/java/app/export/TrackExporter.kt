/*
 * Turns saved locations into shareable files plus a MIME type, chosen by an integer export type.
 * Types 5 and 6 gather each location's photo file. Type 5 returns the photos as JPEGs, and type 6
 * packs them into one file through the file manager. Types 0 to 4 map to a track format, and the
 * wrapper's writer for that format fills a new timestamped file with converted points. Any
 * exception, including an unknown type, is returned as a failed Result instead of being thrown.
 */
package app.export

import android.content.Context
import app.auth2.AuthApiWrapper
import app.download.MediaFileManager
import app.export2.ExportFormat2
import app.location.SavedLocationData
import app.time.ReadDate
import java.io.File
import java.time.Clock

class TrackExporter(
    val context: Context,
    private val gpsExporter: AuthApiWrapper,
    private val fileManager: MediaFileManager
) {
    suspend fun exportFiles(locations: List<SavedLocationData>, exportType: Int): Result<Pair<List<File>, String>> {
        return runCatching {
            if (exportType == 5) {
                // Locations whose photo path does not resolve are dropped, so the result may be
                // shorter than the input or empty.
                val photoFiles = locations.mapNotNull { fileManager.resolveMediaFile(it.photoPath).getOrNull() }
                photoFiles to "image/jpeg"
            } else if (exportType == 6) {
                val photoFiles = locations.mapNotNull { fileManager.resolveMediaFile(it.photoPath).getOrNull() }
                // getOrThrow turns a packing failure into the failure of the whole Result.
                val tempFile = fileManager.exportFiles(photoFiles).getOrThrow()
                listOf(tempFile) to "*/*"
            } else {
                val format = when (exportType) {
                    0 -> ExportFormat2.GPX
                    1 -> ExportFormat2.KML
                    2 -> ExportFormat2.KMZ
                    3 -> ExportFormat2.CSV
                    4 -> ExportFormat2.MYGPS
                    else -> error("Wrong index for export type $exportType")
                }
                // The current UTC instant supplies the timestamp for the output file's name.
                val now = ReadDate(Clock.systemUTC().instant())
                val output = fileManager.createTimestampedFile(now, format.extension()).getOrThrow()
                val converted = locations.map { toExportPoint(it) }
                // getValue throws if no writer is registered for the format, which runCatching
                // reports as a failure.
                gpsExporter.exporters.getValue(format).write(output, ArrayList(converted))
                listOf(output) to "*/*"
            }
        }
    }

    /**
     * Delegates reading a file to the wrapper's importFile and returns its Result unchanged.
     */
    suspend fun resolveFile(file: File): Result<Any?> = gpsExporter.importFile(file)
}
