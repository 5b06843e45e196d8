package app.util3

object ArrayUtils {
    // Returns the index of value among the first size elements, or the inverted insertion point when absent.
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var low = 0
        // Only the first size elements are searched, and they must be sorted ascending. A size of
        // 0 returns -1.
        var high = size - 1
        while (low <= high) {
            // ushr keeps the midpoint non-negative even when low + high overflows Int.
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // Absent values return -(insertion point) - 1. For example, if the value belongs at index
        // 2, this returns -3.
        return low.inv()
    }


    // Returns the index of value among the first size elements, or the inverted insertion point when absent.
    @Suppress("NOTHING_TO_INLINE")
    inline fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }

    val EMPTY_INTS = IntArray(0)

    val EMPTY_LONGS = LongArray(0)

    val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any?>(0)
}
