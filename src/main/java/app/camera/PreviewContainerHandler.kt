package app.camera

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import app.check.SuspendBooleanSource
import drawable.CameraPreviewSource
import drawable.FilePreviewSource
import drawable.PreviewSource
import kotlinx.coroutines.launch
import java.io.File

/**
 * The preview under a text-photo screen's texts: a picked photo in [previewFilePreviewContainer],
 * or else the camera of [cameraController] in [previewCameraContainer], started once the camera
 * permission ([navController]) is held. A screen without a photo container always shows the camera.
 */
class PreviewContainerHandler(
    val navController: SuspendBooleanSource,
    val previewCameraContainer: ViewGroup,
    val previewFilePreviewContainer: ViewGroup?,
    val cameraController: CameraController,
) {
    var previewSource: PreviewSource = CameraPreviewSource
        private set

    fun bind(file: File?) {
        setSelectedFile(file)
    }

    fun setSelectedFile(file: File?) {
        val fileContainer = previewFilePreviewContainer
        if (file != null && fileContainer != null) {
            previewSource = FilePreviewSource(file)
            previewCameraContainer.visibility = View.GONE
            fileContainer.visibility = View.VISIBLE
            fileContainer.removeAllViews()
            fileContainer.addView(
                ImageView(fileContainer.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageURI(Uri.fromFile(file))
                },
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        } else {
            previewSource = CameraPreviewSource
            fileContainer?.visibility = View.GONE
            previewCameraContainer.visibility = View.VISIBLE
            // The camera's picture goes to a preview view, whose surface the camera is bound with.
            val previewView = PreviewView(previewCameraContainer.context)
            previewCameraContainer.removeAllViews()
            previewCameraContainer.addView(previewView)
            cameraController.useCase = previewView.surfaceProvider
            cameraController.lifecycleOwner.lifecycleScope.launch {
                if (navController.check()) {
                    cameraController.startCamera()
                }
            }
        }
    }
}
