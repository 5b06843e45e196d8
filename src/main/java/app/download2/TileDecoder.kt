package app.download2

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

/**
 * Reads a tile file's bytes as the elevation grid: a square of big-endian 16-bit samples in metres,
 * rows from north to south and columns from west to east (1201 × 1201 samples make 2,884,802
 * bytes).
 */
object TileDecoder {
    fun decodeTile(tileBytes: ByteArray): Array<ShortArray> {
        val samples = tileBytes.size / 2
        val side = sqrt(samples.toDouble()).toInt()
        require(side > 0 && tileBytes.size == side * side * 2) {
            "Tile of ${tileBytes.size} bytes is not a square grid of 16-bit samples"
        }
        val buffer = ByteBuffer.wrap(tileBytes).order(ByteOrder.BIG_ENDIAN).asShortBuffer()
        return Array(side) {
            ShortArray(side).also { samplesRow -> buffer.get(samplesRow) }
        }
    }
}
