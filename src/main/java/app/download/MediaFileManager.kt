/*
 * Manages app-local media files: it creates uniquely named files in a my_files folder under
 * external app storage, resolves photos from a local path or by downloading them, and builds share
 * URIs through FileProvider. Most operations return a Result, and getOrThrow inside runCatching
 * turns a nested failure into the outer one. Each suspend method switches to Dispatchers.IO before
 * delegating to its OnDispatcher helper.
 */
package app.download

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import t4.AppLifecycleManager
import app.location.LocationData
import app.location.PhotoPath
import app.time.ReadDate
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaFileManager(val context: Context, val config: CoroutineDispatcher, val appHost: AppLifecycleManager) {

    suspend fun writeFile(file: File, input: LocationData) = withContext(Dispatchers.IO) { writeFileOnDispatcher(file, input) }

    /**
     * The file name is the date formatted day-month-year, then hour-minute-second, plus a random
     * number from 0 to 9999, which lowers the chance that two files created in the same second
     * collide.
     */
    fun createTimestampedFile(date: ReadDate, extension: String): Result<File> {
        val nameFormat = "dd-MM-yyyy_hh-mm-ss"
        val simpleDateFormat = SimpleDateFormat(nameFormat, Locale.ROOT)
        val randomNumber = Random.nextInt(10000)
        val fileName = "${simpleDateFormat.format(Date(date.toEpochMillis()))}_${randomNumber}.$extension"

        return Result.runCatching {
            val basePath = getStoragePath().getOrThrow()
            val mediaFiles = File("$basePath${File.separator}$fileName")
            // A file that already exists is returned unchanged; otherwise createNewFile must
            // succeed, or the Result fails.
            if (!mediaFiles.exists() && !mediaFiles.createNewFile()) throw IllegalStateException("File does not exists")
            mediaFiles
        }
    }

    suspend fun downloadFile(url: String) = withContext(Dispatchers.IO) { downloadFileOnDispatcher(url) }


    /**
     * require throws for a path that doesn't exist, and runCatching turns that into a failed
     * Result.
     */
    fun getExistingFile(path: String): Result<File> = Result.runCatching {
        val file = File(path)
        require(file.exists())
        file
    }


    /**
     * A local path wins when both paths are set, and when both are null the result is a success
     * holding null, not a failure.
     */
    suspend fun resolveMediaFile(photo: PhotoPath): Result<File?> {
        // A local copy is preferred; otherwise the file is fetched from the media endpoint.
        return Result.runCatching {
            when {
                photo.local != null -> getExistingFile(photo.local).getOrThrow()
                photo.cloud != null -> {
                    val baseUrl = "https://files.example/media/"
                    val url = baseUrl + photo.cloud
                    downloadFile(url).getOrThrow()
                }

                else -> null
            }
        }
    }


    /**
     * A null external files directory fails with "BasePath is null"; the my_files subfolder is
     * reused if it exists and created if not, and a failed mkdirs fails the Result.
     */
    fun getStoragePath(): Result<String> = Result.runCatching { requireNotNull(context.getExternalFilesDir(null)?.path) { "BasePath is null" } }
        .mapCatching { basePath ->
            val media = File("$basePath${File.separator}my_files")
            if (!media.exists() && !media.mkdirs()) throw IllegalStateException("Directory does not exists")
            media.path
        }


    suspend fun moveFile(file: File) = withContext(Dispatchers.IO) { moveFileOnDispatcher(file) }

    suspend fun importUri(uri: Uri) = withContext(Dispatchers.IO) { importUriOnDispatcher(uri) }

    /**
     * The authority is the app id plus ".provider"; FileProvider throws if it can't serve the
     * file, and runCatching captures that as a failure.
     */
    fun getShareUri(file: File): Result<Uri> = Result.runCatching { FileProvider.getUriForFile(context, "${appHost.appId}.provider", file) }


    suspend fun exportFiles(files: List<*>) = withContext(Dispatchers.IO) { exportFilesOnDispatcher(files) }
}
