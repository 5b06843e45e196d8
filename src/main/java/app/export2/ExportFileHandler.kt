/*
 * Writes lists of ExportData to files and reads them back, in a format chosen at construction. The
 * untyped delegate is cast according to mode, and only the two constructors pair the two: Json
 * with mode 0 and KmlGpxFormat with mode 1. In mode 0, reading returns one result per data row, so
 * a bad row becomes an error entry instead of failing the whole file.
 */
package app.export2

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * Reads and writes export records.
 * Mode 0 uses semicolon-separated text with a header line, mode 1 a zip archive holding a KML file.
 */
public class ExportFileHandler private constructor(public val mode: Int, public val delegate: Any) : ExportFormat {

    public constructor(settings: app.export.ExportContext): this(1, KmlGpxFormat(settings, 1))

    /**
     * Unknown keys are ignored, so header columns that match no ExportData element are dropped
     * instead of failing the row.
     */
    public constructor(): this(0, Json { ignoreUnknownKeys = true })

    override fun read(file: File): List<ExportResult> = when (mode) {
        0 -> {
            val json = delegate as Json
            // Blank lines are discarded before the header is taken, so the first non-blank line is
            // the header. A file with no such line makes removeAt throw.
            val rows = file.readLines()
                .mapNotNull { line -> line.takeUnless { it.isBlank() }?.split(";") }
                .toMutableList()
            // The first line holds the column keys
            val keys = rows.removeAt(0)
            require(keys.contains("latitude")) { "Keys has to contain latitude" }
            require(keys.contains("longitude")) { "Keys has to contain longitude" }
            rows
                .map { row ->
                    buildJsonObject {
                        // Cells are matched to keys by position. A row shorter than the header and
                        // a blank cell both give JsonNull, and cells beyond the header are
                        // ignored.
                        keys.forEachIndexed { index, key ->
                            put(key, JsonPrimitive(row.getOrNull(index)?.takeUnless { it.isBlank() }))
                        }
                    }
                }
                .map { record ->
                    runCatching { json.decodeFromJsonElement(ExportData.serializer(), record) }
                        .map { Success(it) }
                        .getOrElse { Error(it) }
                }
        }
        else -> ZipFile(file)
            .use { zip ->
                zip.entries().toList().first { it.name.contains("kml") }
                    .let { entry -> zip.getInputStream(entry).use { it.readBytes() } }
            }
            .let { bytes ->
                val tempFile = File.createTempFile("tmp", null)
                // The archive is already closed here, and the first entry whose name contains kml
                // has been copied out; an archive without one throws. The temporary file is
                // deleted whether reading succeeds or fails.
                tempFile
                    .runCatching {
                        writeBytes(bytes)
                        (delegate as KmlGpxFormat).read(this)
                    }
                    .getOrElse {
                        tempFile.delete()
                        throw it
                    }
                    .also { tempFile.delete() }
            }
    }

    override fun write(file: File, records: ArrayList<ExportData>) {
        when (mode) {
            0 -> {
                val objects = (delegate as Json)
                    .encodeToJsonElement(ListSerializer(ExportData.serializer()), records)
                    .jsonArray
                    .map { it.jsonObject }
                // The columns are the union of keys over all records, in first-seen order. Null
                // fields are not encoded with this Json's settings, so a field gets a column only
                // if some record sets it.
                val keySet = objects.flatMap { it.keys }.toMutableSet()
                keySet.remove("photoPath")
                keySet.remove("clearPhotoPath")
                keySet.remove("additionalData")
                val keys = keySet.toList()
                val lines = objects.map { record ->
                    buildString {
                        for (key in keys) {
                            // A missing key or a JsonNull becomes an empty cell. For example, a
                            // value of "a;b", a line break and "c" is written as "a,b c".
                            val value = record[key]?.jsonPrimitive?.contentOrNull ?: ""
                            // Line breaks and separators inside values would break the row layout
                            append(value.replace("\n", " ").replace(";", ",") + ";")
                        }
                        /**
                         * This drops the separator after the last cell. Once a record exists, the
                         * keys always include latitude and longitude, so the row is never empty.
                         */
                        deleteCharAt(length - 1)
                    }
                }
                file.writeText(
                    buildString {
                        append(keys.joinToString(";"))
                        append("\n")
                        append(lines.joinToString("\n"))
                    }
                )
            }
            else -> {
                // The KML written into this temporary file becomes the single entry doc.kml, whose
                // name the read path matches. The temporary file is removed on success and on
                // failure, and a failure is rethrown.
                val tempFile = File.createTempFile("tmp", null)
                tempFile
                    .runCatching {
                        (delegate as KmlGpxFormat).write(this, records)
                        ZipOutputStream(FileOutputStream(file)).use { zipOutputStream ->
                            zipOutputStream.putNextEntry(ZipEntry("doc.kml"))
                            zipOutputStream.write(this.readBytes())
                            zipOutputStream.closeEntry()
                        }
                    }
                    .onFailure {
                        tempFile.delete()
                        throw it
                    }
                    .onSuccess { tempFile.delete() }
            }
        }
    }

}
