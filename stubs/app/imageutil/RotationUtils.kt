// STAND-IN for CameraX's TransformUtils (the camera library is not among this build's libraries):
// rotation checks and rect-to-rect matrices.
package app.imageutil

import android.graphics.Matrix
import android.graphics.RectF

object RotationUtils {
    private val NORMALIZED_RECT = RectF(-1.0f, -1.0f, 1.0f, 1.0f)

    /** Whether [rotationDegrees] turns the image sideways (90 or 270). */
    fun isRightAngleRotation(rotationDegrees: Int): Boolean = rotationDegrees == 90 || rotationDegrees == 270

    /**
     * The matrix mapping [source] onto [target], turned by [rotationDegrees] and mirrored
     * horizontally when [mirroring].
     */
    fun rectToRectMatrix(source: RectF, target: RectF, rotationDegrees: Int, mirroring: Boolean): Matrix {
        val matrix = Matrix()
        matrix.setRectToRect(source, NORMALIZED_RECT, Matrix.ScaleToFit.FILL)
        matrix.postRotate(rotationDegrees.toFloat())
        if (mirroring) {
            matrix.postScale(-1.0f, 1.0f)
        }
        val normalizedToTarget = Matrix()
        normalizedToTarget.setRectToRect(NORMALIZED_RECT, target, Matrix.ScaleToFit.FILL)
        matrix.postConcat(normalizedToTarget)
        return matrix
    }
}
