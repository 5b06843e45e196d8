// STAND-IN for CameraX (androidx.camera:camera-core): the library is not among this build's
// libraries and these machines have no camera, so these hold only the members the app calls.
// A bind gives a camera with no device; a capture writes the image file set in
// ImageCapture.deviceImage (the picture the absent camera would take), else reports an error.
package androidx.camera.core

import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

interface Camera

abstract class UseCase

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}

class ImageCaptureException(message: String) : Exception(message)

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: Any)
    }

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}

class ImageCapture private constructor(val targetRotation: Int) : UseCase() {
    class Builder {
        private var rotation = 0

        fun setTargetRotation(rotation: Int): Builder = apply { this.rotation = rotation }

        fun build(): ImageCapture = ImageCapture(rotation)
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            val image = deviceImage
            if (image == null) {
                callback.onError(ImageCaptureException("No camera"))
            } else {
                image.copyTo(options.file, overwrite = true)
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            }
        }
    }

    companion object {
        /** The image file a capture hands over as the camera's picture; none: no camera. */
        @JvmStatic
        var deviceImage: File? = null
    }
}
