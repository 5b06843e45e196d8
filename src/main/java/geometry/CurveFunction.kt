package geometry

/**
 * A curve given implicitly: its slopes along x and y at the point ([x], [y], [z]).
 */
interface CurveFunction {
    fun implicitSlopeX(x: Double, y: Double, z: Double): Double

    fun implicitSlopeY(x: Double, y: Double, z: Double): Double
}
