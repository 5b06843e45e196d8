package emojimeta

import flatbuf.FlatTable
import flatbuf.MetadataItem
import java.nio.ByteBuffer

/**
 * The root table of the emoji metadata: field 1 (vtable offset 6) is the list of glyph entries.
 */
class MetadataTable(position: Int, buffer: ByteBuffer) : FlatTable(position, buffer) {

    /** The glyph entry at [index] of the list. */
    fun item(index: Int): MetadataItem {
        val o = offset(6)
        val vector = position + o + buffer.getInt(position + o)
        val element = vector + 4 + index * 4
        return MetadataItem(element + buffer.getInt(element), buffer)
    }
}
