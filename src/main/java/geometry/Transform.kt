package geometry

/**
 * A transform whose anchor, scale and rotation can be set.
 */
interface Transform {
    fun setAnchor(offset: Offset)

    fun setScale(offset: Offset)

    fun setRotation(offset: Offset)
}
