package writers

import matrix.BitGrid
import java.util.EnumMap

/** Encodes [contents] as a barcode of [format]. */
interface BarcodeWriter {
    fun encodeUpcA(contents: String, format: Int, hints: EnumMap<*, *>?): BitGrid
}
