package cache

import events.LocationListener
import app.location.model.MLatLngTile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import t4.AppLifecycleManager
import java.io.File
import java.io.IOException

/**
 * Elevation tile files in the app's cache folder, one file per tile named by the tile
 * ("N45W001.hgt"); [version] names the folder, so files of another layout are never read.
 */
class DiskTileCache(private val version: Int) {

    /** Listeners registered while they show the cache (the settings screen's cache size); told of each removal. */
    val listeners = mutableSetOf<LocationListener>()

    fun cacheDirectory(): Result<File> = runCatching {
        val context = AppLifecycleManager.instance.context
        val folder = File(context.cacheDir, "elevation_tiles_v$version")
        if (!folder.isDirectory && !folder.mkdirs()) throw IOException("Failed to create $folder")
        folder
    }

    fun cacheFile(latLngTile: MLatLngTile): Result<File> =
        cacheDirectory().map { File(it, latLngTile.serialize() + ".hgt") }

    suspend fun readTile(latLngTile: MLatLngTile): Result<ByteArray> = withContext(Dispatchers.IO) {
        cacheFile(latLngTile).mapCatching { it.readBytes() }
    }

    suspend fun saveTile(latLngTile: MLatLngTile, tileBytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) {
            cacheFile(latLngTile).mapCatching { it.writeBytes(tileBytes) }
        }

    // A tile with no file counts as removed.
    suspend fun removeTiles(tiles: Set<MLatLngTile>): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            for (tile in tiles) {
                val file = cacheFile(tile).getOrThrow()
                if (file.exists() && !file.delete()) throw IOException("Failed to delete $file")
            }
        }
    }.also { listeners.forEach { it.onSettingsChanged() } }
}
