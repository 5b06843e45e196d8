/*
 * Packs locations into a zip archive, and unpacks such archives back: a locations.json array of
 * ExportData plus one entry per photo. Writing copies each photo into the archive first and stores
 * the archive paths in the JSON. Reading decodes each array element, copies its photos out to new
 * timestamped local files, and replaces the archive paths with the local ones.
 */
package app.export2

import app.export.ExportContext
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import app.time.ReadDate
import kotlinx.datetime.Clock
import kotlinx.datetime.toJavaInstant
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray

class ZipExportFormat(
    private val storage: ExportContext,
) : ExportFormat {

    private val json = Json {
        ignoreUnknownKeys = true
    }

    override fun read(file: File): List<ExportResult> {
        // Opening the archive, reading the JSON entry and parsing the top-level array sit outside
        // runCatching, so a failure there fails the whole read. Only per-element decoding and
        // photo extraction become Error results.
        ZipFile(file).use { zip ->
            val jsonText = zip.getInputStream(zip.getEntry(JSON_ENTRY_NAME)).use { inputStream ->
                inputStream.reader(Charsets.UTF_8).readText()
            }
            return json.parseToJsonElement(jsonText).jsonArray.map { jsonElement ->
                runCatching {
                    val exportData = json.decodeFromJsonElement<ExportData>(jsonElement)
                    exportData.withPhotoPaths(
                        photoPath = extractPhoto(zip, exportData, exportData.photoPath),
                        clearPhotoPath = extractPhoto(zip, exportData, exportData.clearPhotoPath),
                    )
                }.fold(
                    onSuccess = {
                        Success(it)
                    },
                    onFailure = {
                        Error(it)
                    },
                )
            }
        }
    }

    private fun extractPhoto(
        zip: ZipFile,
        exportData: ExportData,
        photoZipPath: String?,
    ): String? {
        return photoZipPath?.let {
            // A missing read time falls back to the current time, which this method uses only to
            // name the new file.
            val date = exportData.locationReadDate ?: Clock.System.now()
            val file = storage.fileManager.createTimestampedFile(ReadDate(date.toJavaInstant()), "jpg").getOrThrow()
            file.outputStream().use { outputStream ->
                zip.getInputStream(zip.getEntry(photoZipPath)).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            file.path
        }
    }

    override fun write(file: File, list: ArrayList<ExportData>) {
        ZipOutputStream(file.outputStream()).use { zipOutputStream ->
            val updatedData = list.map {
                // Photo entries are written and closed before the JSON entry opens, because the
                // stream holds one open entry at a time and the JSON needs the archive paths these
                // calls return.
                val photoPath = zipOutputStream.addFileEntry(it.photoPath)
                val clearPhotoPath = zipOutputStream.addFileEntry(it.clearPhotoPath)
                it.withPhotoPaths(photoPath, clearPhotoPath)
            }
            zipOutputStream.putNextEntry(ZipEntry(JSON_ENTRY_NAME))
            val jsonArray = JsonArray(
                updatedData.map {
                    json.encodeToJsonElement(it)
                },
            )
            // toByteArray defaults to UTF-8, matching the charset that read uses.
            zipOutputStream.write(json.encodeToString(jsonArray).toByteArray())
            zipOutputStream.closeEntry()
        }
    }

    private fun ZipOutputStream.addFileEntry(path: String?): String? {
        if (path == null) {
            return null
        }
        val localFile = File(path)
        // The name joins files, File.pathSeparatorChar and the base name: on Unix, /data/p/a.jpg
        // becomes files:a.jpg. Two photos with the same base name therefore get the same entry
        // name.
        val zipPath = "files${File.pathSeparatorChar}${localFile.name}"
        putNextEntry(ZipEntry(zipPath))
        write(localFile.readBytes())
        closeEntry()
        return zipPath
    }

    companion object {
        const val JSON_ENTRY_NAME = "locations.json"
    }
}
