// STAND-IN for the S2 geometry library's cube-face projection (not among this build's libraries):
// a point's u and v on one cube face.
package app.geometry

interface PointToFace {
    fun faceU(x: Double, y: Double, z: Double): Double

    fun faceV(x: Double, y: Double, z: Double): Double
}
