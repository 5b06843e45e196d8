/*
 * Checks elevation tiles on disk. DiskTileCache saves, reads and deletes the raw bytes of one
 * tile. ElevationRepository lists cached tiles with their sizes, decodes a cached tile into a grid
 * it can sample, and removes tiles. The getTile flag chooses whether a remote download is allowed;
 * with no download server set, that path fails and nothing is written. Results come as Result, and
 * getOrThrow turns any failure into a test failure.
 */
package app.download2

import app.location.model.MLatLng
import app.location.model.MLatLngTile
import cache.DiskTileCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElevationRepositoryTest {

    private val tile = MLatLngTile(true, 45, false, 1)

    // 2 × 2 grid, north row 100, 200, south row 300, 400
    private val tileBytes = byteArrayOf(0, 100, 0, -56, 1, 44, 1, -112)

    @Test
    fun diskCacheSavesReadsAndRemovesTileFiles() = runBlocking {
        // The second test saves through the same constructor and expects ElevationRepository to
        // find the file, so both reach one location on disk.
        val cache = DiskTileCache(1)
        cache.saveTile(tile, tileBytes).getOrThrow()

        // The file is named after the tile's hemisphere and degree fields, in the .hgt naming
        // form.
        assertEquals("N45W001.hgt", cache.cacheFile(tile).getOrThrow().name)
        assertArrayEquals(tileBytes, cache.readTile(tile).getOrThrow())

        cache.removeTiles(setOf(tile)).getOrThrow()
        // After removal the file is gone, and reading reports failure rather than returning empty
        // bytes.
        assertFalse(cache.cacheFile(tile).getOrThrow().exists())
        assertTrue(cache.readTile(tile).isFailure)
    }

    @Test
    fun tileOnDiskIsListedDecodedAndRemovedWithoutRemote() = runBlocking {
        DiskTileCache(1).saveTile(tile, tileBytes).getOrThrow()

        // Sizes are byte counts: the 8-byte tile is listed as 8.
        assertEquals(mapOf(tile to 8L), ElevationRepository.getDiskTileSizes())
        val holder = ElevationRepository.getTile(tile, false).getOrThrow()
        // data[1] is the second, southern row of the decoded grid.
        assertArrayEquals(shortArrayOf(300, 400), holder.data[1])
        // Latitude 46, longitude -1 is the tile's north-west corner, and sampling there returns
        // the first sample of the north row.
        assertEquals(100.0, holder.getElevation(MLatLng(46.0, -1.0)), 0.0)

        ElevationRepository.removeTiles(setOf(tile)).getOrThrow()
        assertEquals(emptyMap<MLatLngTile, Long>(), ElevationRepository.getDiskTileSizes())
        assertTrue(ElevationRepository.getTile(tile, false).isFailure)
    }

    @Test
    fun remoteFetchWithoutDownloadServerSettingFailsAndSavesNothing() = runBlocking {
        // true allows a remote download. With no server set, the failure carries this message.
        val result = ElevationRepository.getTile(tile, true)

        assertEquals("No elevation download server is set", result.exceptionOrNull()?.message)
        // The failed download leaves no tile on disk.
        assertEquals(emptyMap<MLatLngTile, Long>(), ElevationRepository.getDiskTileSizes())
    }
}
