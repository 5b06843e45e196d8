/*
 * Checks TileDecoder.decodeTile, which reads two-byte big-endian signed samples into square rows
 * ordered from north to south. Byte counts that can't form such a grid are rejected with
 * IllegalArgumentException.
 */
package app.download2

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TileDecoderTest {

    @Test
    fun bigEndianSamplesFillRowsFromNorth() {
        // 2 × 2 grid: 1, 256 / -1, 1000
        val bytes = byteArrayOf(0, 1, 1, 0, -1, -1, 0x03, -0x18)
        // Row 0 comes from the first half of the bytes and row 1 from the second.
        val grid = TileDecoder.decodeTile(bytes)
        assertArrayEquals(shortArrayOf(1, 256), grid[0])
        assertArrayEquals(shortArrayOf(-1, 1000), grid[1])
    }

    @Test
    fun bytesThatAreNoSquareGridAreRejected() {
        // 6 bytes are 3 samples, which is not a square. 9 is odd and can't split into two-byte
        // samples. 0 gives no grid at all.
        assertThrows(IllegalArgumentException::class.java) { TileDecoder.decodeTile(ByteArray(6)) }
        assertThrows(IllegalArgumentException::class.java) { TileDecoder.decodeTile(ByteArray(9)) }
        assertThrows(IllegalArgumentException::class.java) { TileDecoder.decodeTile(ByteArray(0)) }
    }
}
