// STAND-IN for CameraX's Packet<ImageProxy> (the camera library is not among this build's
// libraries): an image with its EXIF data, format, size, crop, rotation, transform and capture
// result.
package app.packet

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import app.cameraconfig.CameraCaptureResult
import app.capture.CameraImage
import app.imageutil.ImageExif

class ImagePacket(
    val data: CameraImage,
    val exif: ImageExif?,
    val format: Int,
    val size: Size,
    val cropRect: Rect,
    val rotationDegrees: Int,
    val sensorToBufferTransform: Matrix,
    val captureResult: CameraCaptureResult,
)
