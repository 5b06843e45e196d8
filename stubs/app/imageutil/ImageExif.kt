// STAND-IN for CameraX's Exif (the camera library is not among this build's libraries): a photo's
// EXIF data, read through the served ExifInterface.
package app.imageutil

import androidx.exifinterface.media.ExifInterface

class ImageExif(private val exif: ExifInterface) {
    /** The clockwise rotation the EXIF orientation records, in degrees. */
    val rotation: Int
        get() = exif.rotationDegrees
}
