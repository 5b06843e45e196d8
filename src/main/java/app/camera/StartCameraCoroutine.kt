/*
 * Runs the companion bindCamera for this controller inside startCamera's coroutine.
 */
package app.camera

internal suspend fun CameraController.startCameraCoroutine() {
    CameraController.bindCamera(
        this,
    )
}
