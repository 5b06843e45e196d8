/*
 * One click listener serves the buttons of the style preview screen, and the branch number given
 * to the constructor picks which action onClick runs. Every branch except 3 first logs an
 * analytics event, then acts on the fragment b. The actions are: flip the camera, open style
 * detail, ask for a new style name, go back, show the tutorial, take a photo, or pick from the
 * gallery. Slower work is handed to coroutines, either in the view lifecycle scope or through the
 * view model's runAction, using the suspend helpers in this package.
 */
package app.textphoto

import app.firebase.analytics.AnalyticsTracker
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import dialog.DialogBuilder
import drawable.SelectedPhotoPreview
import java.io.File
import kotlinx.coroutines.launch
import navigation.findNavControllerOrNull
import app.maps.binder.ViewUtils

class PreviewClickListener(
    val b: StylePreviewFragment,
    val branch: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (branch) {

            0 -> {
                AnalyticsTracker.logEvent("FlipCameraClick", emptyMap())
                val cameraHandler = b.cameraHandler
                cameraHandler.logger.debug { "Flip camera" }
                // The next lens is assigned before startCamera so that the restart uses it.
                cameraHandler.lensFacing = cameraHandler.nextLensFacing()
                cameraHandler.startCamera()
            }

            1 -> {
                AnalyticsTracker.logEvent("EditPhotoStyleClick", emptyMap())

                // getOrNull gives null when the pager index is outside the style list, so
                // navigateToStyleDetail can receive null.
                val style = b.viewModel.uiState.value
                    .getOrNull(b.binding.viewPager.currentItem)

                b.navigateToStyleDetail(style)
            }

            2 -> {
                AnalyticsTracker.logEvent("NewPhotoStyleClick", emptyMap())
                // Asks for a name through an input dialog tagged PhotoStyleNameDialog, with two
                // string resources as its texts and an empty bundle.
                DialogBuilder.createInputDialog(
                    b,
                    "PhotoStyleNameDialog",
                    ViewUtils.getStringFromFragment(2132017577, b),
                    ViewUtils.getStringFromFragment(2132017971, b),
                    bundle = bundleOf()
                )
            }

            3 -> {
                // This branch logs no analytics event, unlike the others.
                findNavControllerOrNull(b)?.navigateUp()
            }

            4 -> {
                AnalyticsTracker.logEvent("PhotoPreviewInfoClicked", emptyMap())

                // Runs in the view lifecycle scope, so the tutorial coroutine is cancelled when
                // the fragment's view is destroyed.
                b.viewLifecycleOwner.lifecycleScope.launch {
                    requestStyle(b)
                }
            }

            // Checks run in order: with no styles, an info message is shown; a file passed in the
            // arguments is sent as the result instead of using the camera; without camera
            // permission, permission is requested; otherwise the selected capture mode is
            // requested.
            5 -> {
                AnalyticsTracker.logEvent("TakePhotoClicked", emptyMap())

                if (b.viewModel.uiState.value.isEmpty()) {
                    ViewUtils.showInfoMessage(
                        b,
                        ViewUtils.getStringFromFragment(
                            2132018418,
                            b
                        )
                    )
                    return
                }

                // `as? File` yields null for a missing key or a value of another type, and both
                // cases fall through to the camera path.
                val selectedFile = b.requireArguments().get("selectedFile") as? File
                if (selectedFile != null) {
                    b.sendFileResult(selectedFile)
                    return
                }

                val granted = b.permissionHandler.hasCameraPermission()
                if (!granted) {
                    // Once permission is granted, this action only refreshes the preview; this
                    // click takes no photo.
                    val onGranted = PreviewResetAction(b, 1)
                    b.viewLifecycleOwner.lifecycleScope.launch {
                        permissionGated(b, onGranted)
                    }
                    return
                }

                // Hands loadSelectedStyle to the view model's runAction, which requests capture in
                // the session's capture mode.
                b.viewModel.runAction {
                    loadSelectedStyle(b)
                }
            }

            else -> {
                AnalyticsTracker.logEvent("SelectFromGalleryClicked", emptyMap())
                val container = b.previewContainerHandler

                // While a selected photo is shown, the click removes it and refreshes the preview
                // instead of opening the gallery; the empty-style check comes only after this.
                if (container.currentPreview is SelectedPhotoPreview) {
                    b.requireArguments().remove("selectedFile")
                    b.updatePreview()
                    return
                }

                if (b.viewModel.uiState.value.isEmpty()) {
                    ViewUtils.showInfoMessage(
                        b,
                        ViewUtils.getStringFromFragment(
                            2132018418,
                            b
                        )
                    )
                    return
                }

                b.viewModel.runAction {
                    selectFromGallery(b)
                }
            }
        }
    }
}
