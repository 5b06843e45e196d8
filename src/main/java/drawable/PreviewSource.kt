package drawable

import java.io.File

/**
 * What the text-photo screens show under the texts: the camera, or a photo [FilePreviewSource.file]
 * picked by the user.
 */
sealed class PreviewSource

object CameraPreviewSource : PreviewSource()

data class FilePreviewSource(val file: File) : PreviewSource()
