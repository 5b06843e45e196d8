package geometry

/**
 * A surface given by its gradient: the partial derivatives at the point ([x], [y]) along x, y and z.
 */
interface SurfaceFunction {
    fun partialX(x: Double, y: Double): Double

    fun partialY(x: Double, y: Double): Double

    fun partialZ(x: Double, y: Double): Double
}
