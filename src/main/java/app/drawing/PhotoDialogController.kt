/*
 * Connects the host fragment to its dialog results and handles what follows a finished drawing.
 * Dialog results pass through chains of dispatchers keyed by fragment result tags. saveDrawResult
 * shows the photo dialog and, in the fragment's lifecycle scope, moves one drawn file once consent
 * is confirmed. The image save mode is read from dataStore both before launching and again after
 * consent, so a change made in between is honoured.
 */
package app.drawing

import app.R
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.check.SuspendBooleanSource
import app.datastore.DataStore
import app.dialogs.ResultDisplayFragment
import app.download.MediaFileManager
import app.download.AppSettings.getImageSaveMode
import app.export.AppConfig
import app.location.DrawResultWithLocationData
import app.location.ImageState
import app.routing.DialogRouting
import app.dispatch2.LambdaDispatcher
import app.selbelia.ProblemListBuilder
import app.selbelia.ResultAdapter
import results.setResultListener
import app.maps.binder.ViewUtils.Companion.getStringFromFragment as localizedString
import kotlinx.coroutines.launch

class PhotoDialogController(
    val fragment: Fragment,
    val config: AppConfig,
    val dataStore: DataStore,
    val fileManager: MediaFileManager,
    val consentChecker: SuspendBooleanSource,
    val routing: DialogRouting,
) {
    /**
     * The photo dialog's results through the dispatchers: its Edit, Share and OK (CallbackDispatcher
     * 14, ResultDispatcher 1); a new location's name and tags ("NameTagsPhotoDialog", ProblemListBuilder
     * 1), then the save ([onSave] through ResultDispatcher 0); an edited address (LambdaDispatcher 5, [onEdit]).
     */
    fun registerDialogListeners(onEdit: (Any?) -> Unit, onSave: (Any?, Any?) -> Unit) {
        // Created once so the PhotoDialog and NameTagsPhotoDialog chains both end in this same
        // instance.
        val save = ResultDispatcher(onSave, 0, this)
        fragment.setResultListener("PhotoDialog", ResultAdapter(CallbackDispatcher(14, ResultDispatcher(save, 1, this)), 3))
        fragment.setResultListener("NameTagsPhotoDialog", ResultAdapter(CallbackDispatcher(13, ProblemListBuilder(1, CallbackDispatcher(0, save))), 3))
        fragment.setResultListener("EditAddressDialog", ResultAdapter(CallbackDispatcher(8, LambdaDispatcher(5, onEdit)), 3))
    }

    fun saveDrawResult(drawResultWithLocationData: DrawResultWithLocationData) {
        val args = bundleOf("drawResultWithLocationData" to drawResultWithLocationData)

        // The dialog is shown only while the fragment is added, but the save below runs either
        // way.
        fragment.takeIf { it.isAdded }?.let { frag ->
            val fragmentManager = frag.childFragmentManager
            // If frag.viewLifecycleOwner throws, the fragment itself serves as the lifecycle owner.
            val lifecycleOwner = runCatching { frag.viewLifecycleOwner }.getOrElse { frag }
            // An existing PhotoDialog is reused as it is, so only a newly created dialog receives
            // args.
            val photoDialog = fragmentManager.findFragmentByTag("PhotoDialog") as ResultDisplayFragment?
                ?: ResultDisplayFragment::class.java.getDeclaredConstructor().newInstance().apply { arguments = args }
            photoDialog.show(fragmentManager, lifecycleOwner, "PhotoDialog")
        }

        // With NoImage, consent is never asked and no file is moved.
        if (getImageSaveMode(dataStore.asReader()) != ImageState.NoImage) {
            fragment.lifecycleScope.launch {
                // Declined consent ends the coroutine quietly, without a toast.
                if (!consentChecker.check()) return@launch

                // The save mode is read again once consent has been given
                val success = when (getImageSaveMode(dataStore.asReader()).ordinal) {
                    // Branching is on the enum's ordinal, so reordering the save mode constants
                    // changes which file is moved; ordinals above 1 count as success and never
                    // show a toast.
                    0 -> fileManager.moveFile(drawResultWithLocationData.drawResult.outputFile).isSuccess
                    1 -> fileManager.moveFile(drawResultWithLocationData.drawResult.inputFile).isSuccess
                    else -> true
                }

                // The toast appears only when fragment.context is non-null.
                if (!success) {
                    fragment.context?.let {
                        Toast.makeText(it, localizedString(R.string.photo_gallery_save_failed, fragment), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
