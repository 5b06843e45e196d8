package metadata

import app.camera.CameraController
import app.datastore.SharedPreferencesDataStore
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment

/**
 * The text-photo preview's capture state: the screen it serves while its view exists ([fragment],
 * cleared with the binding) and the camera it takes photos with, whose store ("text_photo_lib")
 * keeps the camera choice.
 */
class RequestMetadata(
    var fragment: StylePreviewFragment?,
    val cameraController: CameraController,
) {
    val dataStore: SharedPreferencesDataStore
        get() = cameraController.cameraInfo
}
