package metadata

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.camera.CameraController
import app.datastore.SharedPreferencesDataStore
import app.maps.binder.ViewUtils
import app.textphoto.PreviewResetAction
import app.textphoto.permissionGated
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import drawable.CaptureMode
import java.io.File
import t4.AppLifecycleManager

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

    // Registered with the screen at construction, as result launchers must be.
    private val gallery = requireNotNull(fragment).registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        fragment?.let { screen -> uri?.let { screen.handleSelectedFile(copyToCache(screen, it), true) } }
    }

    private val systemCamera = requireNotNull(fragment).registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        fragment?.let { screen -> pendingFile?.takeIf { taken }?.let { screen.handleSelectedFile(it, false) } }
    }

    private var pendingFile: File? = null

    /**
     * Takes the photo for the selected style as [mode] says: a photo already picked is sent as it
     * is; the app's camera (asking for the camera permission first), the system camera or the
     * gallery otherwise.
     */
    suspend fun request(mode: CaptureMode) {
        val screen = fragment ?: return
        (screen.requireArguments().get("selectedFile") as? File)?.let { return screen.sendFileResult(it) }
        when (mode) {
            CaptureMode.SelectFromGallery -> gallery.launch("image/*")
            CaptureMode.SystemCamera -> {
                val file = newFile(screen)
                pendingFile = file
                systemCamera.launch(FileProvider.getUriForFile(screen.requireContext(), "${requireNotNull(AppLifecycleManager.instance).appId}.provider", file))
            }
            CaptureMode.InsideTheApp -> {
                if (ContextCompat.checkSelfPermission(screen.requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    return permissionGated(screen, PreviewResetAction(screen, 1))
                }
                val file = newFile(screen)
                cameraController.takePicture(file)
                    .onSuccess { screen.handleSelectedFile(file, false) }
                    .onFailure { ViewUtils.showErrorFragment(screen, it.toString(), it) }
            }
        }
    }

    // In the files the FileProvider shares, so the system camera can write it.
    private fun newFile(screen: StylePreviewFragment): File =
        File.createTempFile("text_photo", ".jpg", File(screen.requireContext().getExternalFilesDir(null), "my_files").apply { mkdirs() })

    private fun copyToCache(screen: StylePreviewFragment, uri: Uri): File = newFile(screen).also { file ->
        screen.requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}
