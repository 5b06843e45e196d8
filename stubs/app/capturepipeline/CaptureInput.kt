// STAND-IN for CameraX's ProcessingNode.InputPacket (the camera library is not among this build's
// libraries): a captured image with the request it answers.
package app.capturepipeline

import android.graphics.Matrix
import android.graphics.Rect
import app.capture.CameraImage

class CaptureInput(val image: CameraImage, val request: Request) {
    /** The still capture request: the rotation, crop and sensor-to-buffer transform asked for. */
    class Request(val rotationDegrees: Int, val cropRect: Rect, val sensorToBufferTransform: Matrix)
}
