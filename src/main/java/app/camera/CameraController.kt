/*
 * Wires a CameraX preview and still-image capture to a CameraFragment's lifecycle and saves photos
 * to files. Construction reads the stored front/back preference into defaultSelector and registers
 * the controller as a lifecycle observer. startCamera then launches bindCamera, which rebinds the
 * preview (fed by useCase) and a fresh ImageCapture, and stores the capture in cameraProvider.
 * takePicture later uses that stored capture and the single-thread cameraExecutor, so useCase must
 * be set before startCamera, and binding must finish before a picture can be taken. onDestroy
 * unregisters the observer and shuts the executor down, after which takePicture fails.
 */
package app.camera

import android.content.Context
import android.hardware.display.DisplayManager
import android.net.Uri
import android.view.Display
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.app.callback.Callback
import app.datastore.DataStoreFactory
import app.datastore.SharedPreferencesDataStore
import app.files.PreferenceKeys
import app.photo.CameraFragment
import t4.AppLifecycleManager
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class CameraController(val lifecycleOwner: CameraFragment) : DefaultLifecycleObserver {
    /**
     * Read by selectDefaultCamera. It is declared before the init block, so it already exists when
     * init calls that method. Construction throws if the app context is not yet available.
     */
    val cameraInfo: SharedPreferencesDataStore =
        DataStoreFactory.create(
            AppLifecycleManager.instance?.context
                ?: throw IllegalArgumentException("Required value was null."),
            "text_photo_lib",
        )

    /**
     * Holds the ImageCapture bound by the last successful bindCamera. It is null before binding
     * and while a rebind is in progress.
     */
    var cameraProvider: ImageCapture? = null

    /**
     * Single background thread on which capture callbacks run; onDestroy shuts it down.
     */
    val cameraExecutor: ExecutorService

    /**
     * Chosen once at construction, so a later preference change only takes effect if this is
     * reassigned before the next bindCamera.
     */
    var defaultSelector: CameraSelector
    /**
     * Surface for the preview; bindCamera fails with IllegalArgumentException while this is null.
     */
    var useCase: Preview.SurfaceProvider? = null

    init {
        cameraExecutor = Executors.newSingleThreadExecutor()
        defaultSelector = this.selectDefaultCamera()
        lifecycleOwner.lifecycle.addObserver(this)
    }

    companion object {
        /**
         * Fetches the process camera provider, drops every existing binding, then binds a new
         * Preview and ImageCapture to the fragment with the controller's selector and returns the
         * Camera. Any exception, such as a missing useCase or display, comes back as a failed
         * Result instead of being thrown.
         */
        suspend fun bindCamera(controller: CameraController): Result<Camera> {
            return runCatching {
                val cameraProviderFuture =
                    ProcessCameraProvider.getInstance(
                        controller.lifecycleOwner.requireContext(),
                    ).await()
                // Unbinding first lets a repeat call replace the old use cases. Clearing
                // cameraProvider at once keeps takePicture from using a stale capture if binding
                // fails below.
                cameraProviderFuture.unbindAll()
                controller.cameraProvider = null
                val preview = Preview.Builder().build()
                val useCase = controller.useCase ?: throw IllegalArgumentException("Required value was null.")
                preview.setSurfaceProvider(useCase)
                val captureBuilder =
                    ImageCapture.Builder()

                // Set target rotation before binding
                captureBuilder.setTargetRotation(getDisplayRotation())
                val imageCapture = captureBuilder.build()
                val camera = cameraProviderFuture.bindToLifecycle(
                    controller.lifecycleOwner,
                    controller.defaultSelector,
                    preview,
                    imageCapture,
                )
                // Stored only after bindToLifecycle has succeeded.
                controller.cameraProvider = imageCapture
                camera
            }
        }

        /**
         * Returns the default display's current rotation as one of the Surface.ROTATION_* values.
         * It throws if the app context or the default display is unavailable.
         */
        fun getDisplayRotation(): Int {
            val context2 = AppLifecycleManager.instance?.context ?: throw IllegalArgumentException("Required value was null.")

            return (context2.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
                .getDisplay(Display.DEFAULT_DISPLAY)?.rotation ?: throw IllegalArgumentException("Required value was null.")
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(this)
        // After shutdown, the isShutdown check in takePicture makes every later capture fail.
        cameraExecutor.shutdown()
    }

    /**
     * Initialize CameraX, and prepare to bind the camera use cases
     */

    fun startCamera() {
        // Runs in the fragment's lifecycleScope, so binding is cancelled if that lifecycle is
        // destroyed first.
        lifecycleOwner.lifecycleScope.launch {
            this@CameraController.startCameraCoroutine()
        }
    }

    /**
     * Selects the front or the back camera according to the stored preference.
     *
     * @return The selected CameraSelector instance
     */

    fun selectDefaultCamera(): CameraSelector {
        // Example: when the stored preference reports front, DEFAULT_FRONT_CAMERA is returned;
        // otherwise the back camera is used.
        val cameraIsFront: Boolean = PreferenceKeys.isCameraFront(cameraInfo.asReader())

        return when {
            cameraIsFront -> CameraSelector.DEFAULT_FRONT_CAMERA
            else -> CameraSelector.DEFAULT_BACK_CAMERA
        }
    }

    /**
     * Captures one image into file and returns its saved Uri as a Result. A shut-down executor, a
     * destroyed lifecycle (withStarted throws), no bound ImageCapture or a null saved Uri each
     * yield a failure.
     */
    suspend fun takePicture(file: File): Result<Uri> =
        runCatching {
            if (this.cameraExecutor.isShutdown) {
                throw IllegalArgumentException("Camera executor is shutdown")
            } else {
                val lifecycle = lifecycleOwner.lifecycle

                // Wait until the owner is at least started
                lifecycle.withStarted { }

                val outputOptions =
                    ImageCapture.OutputFileOptions.Builder(
                        file,
                    ).build()

                val imageCapture = this.cameraProvider ?: throw IllegalArgumentException("Required value was null.")

                val executor = this.cameraExecutor

                // Suspends until the continuation handed to Callback is resumed; cancelling the
                // caller cancels this wait. Capture callbacks run on cameraExecutor.
                val result =
                    suspendCancellableCoroutine<ImageCapture.OutputFileResults?> { cancellable ->
                        val callback =
                            Callback(
                                cancellable,
                            )

                        imageCapture.takePicture(
                            outputOptions,
                            executor,
                            callback,
                        )
                    }

                // A null saved Uri is turned into a failure rather than returned.
                result?.savedUri ?: throw IllegalArgumentException("Required value was null.")
            }
        }
}
