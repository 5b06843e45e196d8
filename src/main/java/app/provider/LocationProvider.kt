package app.provider

/**
 * An offset from one side of an area; [ZERO] is none.
 */
data class Offset(val value: Float) {
    companion object {
        @JvmField
        val ZERO = Offset(0f)
    }
}

/**
 * An area placed by offsets from its left, right and top sides.
 */
interface LocationProvider {
    fun setLeft(offset: Offset)

    fun setRight(offset: Offset)

    fun setTop(offset: Offset)
}
