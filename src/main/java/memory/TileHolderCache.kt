package memory

import app.download2.ElevationTileHolderImpl

/**
 * The decoded tiles kept in memory; adding one past [capacity] drops the longest held.
 */
class TileHolderCache(private val capacity: Int) {

    val holders: MutableList<ElevationTileHolderImpl> = object : ArrayList<ElevationTileHolderImpl>() {
        override fun add(element: ElevationTileHolderImpl): Boolean {
            super.add(element)
            while (size > capacity) removeAt(0)
            return true
        }
    }
}
