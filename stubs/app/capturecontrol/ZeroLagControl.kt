// STAND-IN for CameraX's ZslControl (the camera library is not among this build's libraries): the
// zero-shutter-lag capture control, which a camera may leave off.
package app.capturecontrol

import app.cameraconfig.SessionConfigBuilder
import app.capture.CameraImage

interface ZeroLagControl {
    fun addConfig(builder: SessionConfigBuilder?)

    fun isDisabledByUseCase(): Boolean

    fun setDisabledByUseCase(disabled: Boolean)

    fun isDisabledByFlashMode(): Boolean

    fun setDisabledByFlashMode(disabled: Boolean)

    fun enqueueImage(image: CameraImage?): Boolean

    fun dequeueImage(): CameraImage?
}
