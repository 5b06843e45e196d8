/*
 * Starts a child coroutine to fetch one tile's data and records its Deferred in pendingTiles while
 * it runs. After it finishes, both pending records are cleared and a successful result is paired
 * with true.
 */
package app.download2

import app.lifecycle.observers.RemoteTileSource
import app.location.model.MLatLngTile
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun RemoteTileSource.cacheTileData(tile: MLatLngTile): Result<Pair<ByteArray, Boolean>> {
    return coroutineScope {
        val deferred = async { fetchTileData(tile) }
        pendingTiles[tile] = deferred
        val data = deferred.await()
        pendingTiles.remove(tile)
        pendingTileSet.remove(tile)
        data.map { it to true }
    }
}
