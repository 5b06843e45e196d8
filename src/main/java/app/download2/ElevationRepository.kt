/*
 * Serves decoded elevation tiles, as arrays of short arrays, from three tiers: an in-memory list
 * of holders, a disk cache and a remote source. getTile checks memory first, then fetchTile reads
 * from disk and, when remote access is allowed, falls back to a download. Downloaded bytes are
 * written to disk only when the source flags them as an elevation file. removeTiles clears both
 * memory and disk, and decoding runs on the Default dispatcher with any exception returned as a
 * failure.
 */
package app.download2

import android.util.Log
import cache.DiskTileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.location.model.MLatLngTile
import memory.TileHolderCache
import app.lifecycle.observers.RemoteTileSource

internal object ElevationRepository : ElevationSource {
  val diskCache = DiskTileCache(1)
  private val memoryCache = TileHolderCache(28)
  internal val remoteSource = RemoteTileSource(28)

  suspend fun removeTiles(tiles: Set<MLatLngTile>): Result<Unit> {
    // Memory entries are dropped before the disk call, so they are gone even when the disk removal
    // fails; the returned Result reflects only the disk step.
    memoryCache.holders.removeAll { it.latLngTile in tiles }
    return diskCache.removeTiles(tiles)
  }

  suspend fun decodeTile(tileBytes: ByteArray): Result<Array<ShortArray>> = runCatching {
    withContext(Dispatchers.Default) {
      TileDecoder.decodeTile(tileBytes)
    }
  }

  override suspend fun getTile(
    latLngTile: MLatLngTile,
    allowRemote: Boolean
  ): Result<ElevationTileHolderImpl> {
    // A memory hit returns at once and skips the stats log below.
    memoryCache.holders.firstOrNull { it.latLngTile == latLngTile }?.let { holder ->
      return Result.success(holder)
    }

    val result = fetchTile(latLngTile, allowRemote).map {
      ElevationTileHolderImpl(latLngTile, it)
    }
    // Failures are not stored, so the next call for the same tile tries again.
    if (result.isSuccess) {
      memoryCache.holders.add(result.getOrThrow())
    }

    // Each load lists the cache folder to sum its file sizes.
    Log.d(
      "halo_location_lib", listOf(
        "ElevationStats, Disk cache size ${formatByteSize(getDiskTileSizes().values.sum())}",
        "Number of in memory tile holders ${memoryCache.holders.size}"
      ).joinToString(", ")
    )
    return result
  }

  fun getDiskTileSizes(): Map<MLatLngTile, Long> {
    val cacheFolder = diskCache.cacheDirectory().getOrNull() ?: return emptyMap()
    return cacheFolder.listFiles()
      ?.associate {
        // The key is the file name up to its first dot; a name that fails to deserialize makes the
        // whole call throw an Error rather than skip that file.
        val tileName = it.name.substringBefore(".")
        val latLngTile = runCatching { MLatLngTile.deserialize(tileName) }
          .getOrElse { e -> throw Error("Failed to parse $tileName to MLatLngTile", e) }
        latLngTile to it.length()
      }
      ?: emptyMap()
  }

  suspend fun fetchTile(
    latLngTile: MLatLngTile,
    allowRemote: Boolean
  ): Result<Array<ShortArray>> {
    // Without remote access, a failed disk read or decode is returned unchanged.
    return if (!allowRemote) {
      diskCache.readTile(latLngTile).fold(
        onSuccess = { decodeTile(it) },
        onFailure = { Result.failure(it) }
      )
    } else {
      // Attempt disk cache read first
      val existingCacheFile = diskCache.cacheFile(latLngTile).getOrNull()
      // With remote access, a missing file, a read failure or a decode failure all fall through to
      // the download instead of returning a failure.
      if (existingCacheFile != null && existingCacheFile.exists()) {
        val tileBytes = diskCache.readTile(latLngTile)
        if (tileBytes.isSuccess) {
          val decodedTile = decodeTile(tileBytes.getOrThrow())
          if (decodedTile.isSuccess) return decodedTile
        }
      }

      // Fallback to remote request
      runCatching {
        val (tileBytes, isElevationFile) = remoteSource.fetchBytes(latLngTile).getOrThrow()
        val tile = decodeTile(tileBytes).getOrThrow()
        // Bytes are saved only after they decode, so bytes that fail to decode are never written,
        // and the save result is ignored.
        if (isElevationFile) diskCache.saveTile(latLngTile, tileBytes)
        tile
      }
    }
  }
}
