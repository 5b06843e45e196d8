/*
 * Pairs two float components, with one shared zero offset instance.
 */
package geometry

/**
 * A two-dimensional offset.
 */
data class Offset(val x: Float, val y: Float) {
    companion object {
        @JvmField
        val ZERO = Offset(0f, 0f)
    }
}
