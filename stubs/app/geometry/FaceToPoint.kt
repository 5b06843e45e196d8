// STAND-IN for the S2 geometry library's cube-face projection (not among this build's libraries):
// the point of a cube face's u and v.
package app.geometry

interface FaceToPoint {
    fun pointX(u: Double, v: Double): Double

    fun pointY(u: Double, v: Double): Double

    fun pointZ(u: Double, v: Double): Double
}
