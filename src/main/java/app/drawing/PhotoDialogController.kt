package app.drawing

import a.o
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.check.SuspendBooleanSource
import app.datastore.DataStore
import app.dialogs.ResultDisplayFragment
import app.download.MediaFileManager
import app.download.getImageSaveMode
import app.export.AppConfig
import app.location.DrawResultWithLocationData
import app.location.ImageState
import app.routing.DialogRouting
import app.ui.localizedString
import app.fragment.B_2
import kotlinx.coroutines.launch

class PhotoDialogController(
    val fragment: B_2,
    val config: AppConfig,
    val dataStore: DataStore,
    val fileManager: MediaFileManager,
    val consentChecker: SuspendBooleanSource,
    val routing: DialogRouting,
) {
    /**
     * A PhotoDialog result goes to the name-tags dialog when name tags are enabled and is
     * otherwise exported directly. A name-tags result is always exported.
     */
    fun registerDialogListeners(onEdit: (Bundle) -> Unit, exportFile: (Bundle, Boolean) -> Unit) {
        val exportPhoto: (Bundle) -> Unit = { result -> exportFile(result, config.nameTagsEnabled) }
        // config.nameTagsEnabled is read when each result arrives, not when the listeners are
        // registered.
        val onPhotoDialogResult: (Bundle) -> Unit = { result ->
            if (config.nameTagsEnabled) routing.showNameTagsPhotoDialog(result) else exportPhoto(result)
        }
        fragment.o("PhotoDialog") { _, bundle -> onPhotoDialogResult(bundle) }
        routing.setNameTagsPhotoResultListener { bundle -> exportPhoto(bundle) }
        fragment.o("EditAddressDialog") { _, bundle -> onEdit(bundle) }
    }

    fun saveDrawResult(drawResultWithLocationData: DrawResultWithLocationData) {
        val args = bundleOf("drawResultWithLocationData" to drawResultWithLocationData)

        fragment.takeIf { it.B() }?.let { frag ->
            val fragmentManager = frag.u()
            // If frag.y() throws, the fragment itself serves as the lifecycle owner.
            val lifecycleOwner = runCatching { frag.y() }.getOrElse { frag }
            // An existing "PhotoDialog" is reused. Only a newly created instance receives args; a
            // reused one keeps the arguments it already had.
            val photoDialog = fragmentManager.E("PhotoDialog") as ResultDisplayFragment?
                ?: ResultDisplayFragment::class.java.getDeclaredConstructor().newInstance().apply { f0(args) }
            photoDialog.show(fragmentManager, lifecycleOwner, "PhotoDialog")
        }

        // In NoImage mode nothing is moved. Otherwise nothing happens until consent is given, and
        // a refusal shows no message.
        if (getImageSaveMode(dataStore.asReader()) != ImageState.NoImage) {
            fragment.lifecycleScope.launch {
                if (!consentChecker.check()) return@launch

                // The save mode is read again once consent has been given
                val success = when (getImageSaveMode(dataStore.asReader()).ordinal) {
                    // Ordinal 0 moves the drawn output and ordinal 1 moves the original input. Any
                    // other ordinal counts as success, so this depends on the enum order.
                    0 -> fileManager.moveFile(drawResultWithLocationData.drawResult.outputFile).isSuccess
                    1 -> fileManager.moveFile(drawResultWithLocationData.drawResult.inputFile).isSuccess
                    else -> true
                }

                // The toast appears only when fragment.s() is non-null.
                if (!success) {
                    fragment.s()?.let {
                        Toast.makeText(it, localizedString(2132017635, fragment), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
