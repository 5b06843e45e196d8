package flatbuf

import java.nio.ByteBuffer

/**
 * A table inside a FlatBuffers [buffer] that starts at [position]. Its fields are found through
 * the vtable the table's first int points back to.
 */
open class FlatTable(@JvmField val position: Int, @JvmField val buffer: ByteBuffer) {

    /**
     * The offset of the field at [vtableOffset] (4 for the first field, 6 for the second...) from
     * [position], or 0 when the field is absent.
     */
    fun offset(vtableOffset: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }
}
