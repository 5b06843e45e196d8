// STAND-IN for CameraX's ImageProxy (the camera library is not among this build's libraries): a
// captured image with its format, size, planes and capture info.
package app.capture

import java.nio.ByteBuffer

interface CameraImage {
    val format: Int
    val width: Int
    val height: Int
    val planes: Array<Plane>
    val imageInfo: Any?

    /** One plane of the image's pixel data. */
    interface Plane {
        val buffer: ByteBuffer
    }
}
