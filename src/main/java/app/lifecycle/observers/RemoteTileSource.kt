package app.lifecycle.observers

import androidx.preference.PreferenceManager
import app.download2.DownloadUrl
import app.drawing.ResultDispatcher
import app.download2.cacheTileData
import app.location.model.MLatLngTile
import app.radar.elevation.ElevationViewModel
import com.melralor.gps.location.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import t4.AppLifecycleManager

/**
 * Downloads elevation tile files from the download server set in the settings, at most
 * [maxDownloads] at a time; in the ads library, a rewarded-ad action (its members at the end).
 */
class RemoteTileSource(maxDownloads: Int) {

    private val downloadSlots = Semaphore(maxDownloads)

    /** Downloads in flight, by tile. */
    val pendingTiles = mutableMapOf<MLatLngTile, Deferred<Result<ByteArray>>>()

    /** Tiles asked for and not yet fetched, waiting for a download slot or downloading. */
    val pendingTileSet = mutableSetOf<MLatLngTile>()

    /** Tiles whose download the user cancelled: their next progress report ends the download. */
    val cancelled = mutableSetOf<MLatLngTile>()

    /** The elevation screens' view models, to which a tile's download progress goes. */
    val viewModels = mutableSetOf<ElevationViewModel>()

    /**
     * The tile file's bytes, paired with true when this call downloaded them; a tile already in
     * flight is awaited instead of downloaded twice and paired with false, so only the first
     * caller keeps it.
     */
    suspend fun fetchBytes(latLngTile: MLatLngTile): Result<Pair<ByteArray, Boolean>> {
        pendingTiles[latLngTile]?.let { pending ->
            return pending.await().map { it to false }
        }
        pendingTileSet.add(latLngTile)
        return cacheTileData(latLngTile)
    }

    // The download blocks its thread, so it runs on the IO threads.
    suspend fun fetchTileData(latLngTile: MLatLngTile): Result<ByteArray> = downloadSlots.withPermit {
        runCatching { tileUrl(latLngTile) }.fold(
            onSuccess = { url -> withContext(Dispatchers.IO) { DownloadUrl(url, ResultDispatcher(this@RemoteTileSource, 3, latLngTile)::invoke).download() } },
            onFailure = { Result.failure(it) },
        )
    }

    // The server set under the download server setting, then the tile's file name.
    private fun tileUrl(latLngTile: MLatLngTile): String {
        val context = AppLifecycleManager.instance.context
        val server = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.download_server_key), null)
        require(!server.isNullOrBlank()) { "No elevation download server is set" }
        return server.trimEnd('/') + "/" + latLngTile.serialize() + ".hgt"
    }

    /** The download in flight for the tile serialized as [key], if any. */
    fun find(key: String): Deferred<Result<ByteArray>>? =
        pendingTiles.entries.firstOrNull { it.key.serialize() == key }?.value

    // The ads library's role of this merged class (LambdaDispatcher 21 and 25, LoadAdsCoroutine): a
    // rewarded-ad action, with the slot its ad loads in, the rewarded feature and its timestamp tracker,
    // and the callback that runs when the reward flow ends.
    var adSlot: Any? = null
    var feature: Any? = null
    var tracker: Any? = null
    var callback: Any? = null

    /** Ends the reward flow: runs [callback]. */
    fun finish() {
        (callback as (() -> Unit)?)?.invoke()
    }

    companion object {
        /** The source the tile clients look their downloads up in; nothing sets it yet. */
        var instance: RemoteTileSource? = null
    }
}
