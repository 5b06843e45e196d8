package flatbuf

import java.nio.ByteBuffer

/**
 * One glyph entry of the emoji metadata: field 0 (vtable offset 4) is its id, the first
 * codepoint; field 6 (vtable offset 16) the list of its codepoints.
 */
class MetadataItem(position: Int, buffer: ByteBuffer) : FlatTable(position, buffer) {

    /** The number of codepoints of this entry; 0 when the list is absent. */
    fun codepointCount(): Int {
        val o = offset(16)
        if (o == 0) return 0
        val vector = position + o + buffer.getInt(position + o)
        return buffer.getInt(vector)
    }

    /** The codepoint at [index] of this entry's list. */
    fun codepointAt(index: Int): Int {
        val o = offset(16)
        if (o == 0) return 0
        val vector = position + o + buffer.getInt(position + o)
        return buffer.getInt(vector + 4 + index * 4)
    }
}
