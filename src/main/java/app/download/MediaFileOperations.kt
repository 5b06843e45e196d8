package app.download

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.location.LocationData
import java.io.File
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/*
 * The bodies that MediaFileManager runs on Dispatchers.IO. Each returns a Result and throws
 * nothing.
 */

/**
 * Writes the location into the photo's EXIF: latitude/longitude, the altitude (the measured one,
 * else the looked-up altitudeApi; none when both are absent) and the GPS date and time (UTC) of
 * the reading. The file must be a JPEG; other files come back as a failed Result.
 */
internal fun MediaFileManager.writeFileOnDispatcher(file: File, input: LocationData): Result<File> = runCatching {
    val exif = ExifInterface(file.path)
    val latLng = input.coordinate.latLng
    exif.setLatLong(latLng.latitude, latLng.longitude)
    (input.altitude?.value ?: input.altitudeApi)?.let { exif.setAltitude(it) }
    val readAt = input.coordinate.readDate.instant.atOffset(ZoneOffset.UTC)
    exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, readAt.format(DateTimeFormatter.ofPattern("yyyy:MM:dd")))
    exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, readAt.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
    exif.saveAttributes()
    file
}

internal suspend fun MediaFileManager.downloadFileOnDispatcher(url: String): Result<File> = imageDownloader(this, url)

internal suspend fun MediaFileManager.importUriOnDispatcher(uri: Uri): Result<File> = uriDownloader(this, uri)

/**
 * Packs the files into one timestamped zip. Every item must be a File.
 */
internal suspend fun MediaFileManager.exportFilesOnDispatcher(files: List<*>): Result<File> =
    runCatching { files.map { it as File } }.mapCatching { zipArchiver(this, it).getOrThrow() }

/**
 * Puts a copy of the photo into the shared Pictures collection (the gallery). The file under
 * my_files stays, as saved locations keep pointing at it.
 */
internal fun MediaFileManager.moveFileOnDispatcher(file: File): Result<Uri> = runCatching {
    val resolver = context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
    }
    val uri = requireNotNull(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))
    requireNotNull(resolver.openOutputStream(uri)).use { output ->
        file.inputStream().use { input -> input.copyTo(output) }
    }
    uri
}
