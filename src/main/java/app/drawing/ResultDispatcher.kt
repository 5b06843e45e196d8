/*
 * Routes a two-argument callback to one of four behaviours chosen by kind, casting receiver,
 * payload and both arguments to the types that branch expects. Kind 0 can move the unedited input
 * photo to a timestamped file, then forwards the location data and both photo paths to the
 * receiver. Kind 1 handles a chosen photo action by opening a viewer, saving, or showing a
 * coordinate edit dialog. Kind 2 applies an edit to the settings store, and any other kind reports
 * tile download progress. A wrong cast throws ClassCastException.
 */
package app.drawing

import androidx.core.os.bundleOf
import app.time.ReadDate
import kotlinx.datetime.toJavaInstant
import app.datastore.SharedPreferencesDataStore
import app.dialogs.CoordinateEditDialog
import app.dialogs.ResultAction
import app.download.AppSettings
import app.elevation.DownloadProgress
import app.export.ActionDispatchFunction
import app.interop.InteropUtils
import app.location.DrawResultWithLocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.lifecycle.observers.RemoteTileSource
import app.location.model.LatLngTile
import app.maps.binder.ViewUtils
import com.melralor.gps.location.ui.settings.SettingsFragment
import com.facebook.appevents.g_2
import kotlinx.datetime.Clock

/**
 * receiver and payload have no fixed type; their meaning depends on kind, so a dispatcher built
 * with objects that don't match its kind fails at the casts inside invoke.
 */
class ResultDispatcher(
    private val receiver: Any?,
    private val kind: Int,
    private val payload: Any?
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Clear photo saving branch
                val result = p1 as DrawResultWithLocationData
                val params = p2 as LocationDataParams
                with(receiver as (Any?, Any?) -> Any?) {
                    val controller = payload as PhotoDialogController
                    val drawResult = result.drawResult
                    val photoPath = drawResult.outputFile.path

                    // check saved clear path
                    val dataStore = controller.dataStore as SharedPreferencesDataStore
                    val f = AppSettings.saveClearImageKey
                    // A missing stored value counts as true, so the clear copy is kept by default;
                    // only an explicit false skips it.
                    var saveClearCheck = dataStore.asReader().get(f) as Boolean?
                    if (saveClearCheck == null) {
                        saveClearCheck = true // default = true
                    }
                    var saveClearPhotoPath: String? = null

                    // With the setting off, no file is moved and the clear path stays null.
                    if (!saveClearCheck) {
                        saveClearPhotoPath = null
                    }
                    else {

                        val source = drawResult.inputFile
                        val stamped = try {
                            val ts = Clock.System.now()
                            val outFile = controller.fileManager.createTimestampedFile(
                                ReadDate(ts.toJavaInstant()),
                                "jpg"
                            ).getOrThrow()
                            // delete() returns false when the file is absent, so
                            // createTimestampedFile must leave a file on disk; removing it frees
                            // the name for renameTo. A failure here, in the rename or in
                            // getOrThrow is caught below and leaves the clear path null rather
                            // than aborting the save.
                            if (!outFile.delete()) throw IllegalArgumentException("Failed requirement.")
                            if (!source.renameTo(outFile)) throw IllegalArgumentException("Failed requirement.")
                            outFile
                        } catch (e: Throwable) {
                            null
                        }
                        saveClearPhotoPath = stamped?.path
                    }


                    // Both paths are set on a copy, so the other fields of params are kept;
                    // clearPhotoPath is null when the setting is off or the move failed.
                    val locationDataParams = params.copy(
                        clearPhotoPath = saveClearPhotoPath,
                        photoPath = photoPath
                    )
                    // The location data and the completed params go to the receiver function,
                    // which takes the result from here.
                    this.invoke(result.locationData, locationDataParams)

                }
            }

            1 -> {
                // Photo action branch
                val action = p1 as ResultAction
                val result = p2 as DrawResultWithLocationData
                with(receiver as ResultDispatcher) {
                    val controller = payload as PhotoDialogController
                    val host = controller.fragment
                    val locationData = result.locationData

                    when (action) {
                        ResultAction.VIEW_IMAGE -> {
                            val imageFile = result.drawResult.outputFile
                            with(controller.config) {
                                ViewUtils.startActivityFromFragment(host, createViewIntent(locationData, imageFile))
                            }
                            // Opening the viewer ends the action; nothing is saved or forwarded.
                            return Unit
                        }

                        ResultAction.SAVE -> {
                            // Already-saved data skips the naming dialog: its params are rebuilt
                            // and passed straight to the receiver dispatcher's invoke, in the same
                            // argument order that the photo-saving branch reads.
                            val isSaved = locationData is SavedLocationData
                            if (isSaved) {
                                val params = InteropUtils.toLocationDataParams(locationData)
                                this.invoke(result, params)
                                return Unit
                            }

                            with(controller.routing) {
                                // This path runs only for unsaved data, so the safe cast gives
                                // null and the dialog starts with null name and tags; the whole
                                // result travels in the bundle under routing_data.
                                val named = locationData as? SavedLocationData
                                val name = named?.name
                                val tags = named?.tags
                                val args = bundleOf(
                                    "routing_data" to result
                                )
                                val c = fragment
                                g_2.X(c, "NameTagsPhotoDialog", name, tags, args)
                                return Unit
                            }
                        }

                        ResultAction.EDIT -> {
                            val args = bundleOf(
                                "drawResultWithLocationData" to result
                            )
                            val ctx = host

                            with(ctx) {
                                // A fragment that isn't attached has no usable child fragment
                                // manager, so the edit request is dropped.
                                if (!isAdded) return@with

                                val fm = childFragmentManager

                                // viewLifecycleOwner throws when the fragment has no view, and in
                                // that case the fragment itself serves as the lifecycle owner.
                                val host2 =
                                    (try {
                                        viewLifecycleOwner
                                    } catch (_: Throwable) {
                                        ctx
                                    })

                                val d =
                                    fm.findFragmentByTag("EditAddressDialog") as CoordinateEditDialog?

                                if (d != null) {
                                    d.show(fm, host2, "EditAddressDialog")
                                } else {
                                    CoordinateEditDialog::class.java.getDeclaredConstructor().newInstance().apply {
                                        arguments = args
                                        show(fm, host2, "EditAddressDialog")
                                    }
                                }
                            }
                            return Unit
                        }
                    }
                }
            }

            2 -> {
                // SettingsFragment branch
                val key = p1 as String
                with(receiver as SettingsFragment) {
                    val value = payload as String
                    val store = this.dataStore
                    val ds = store as SharedPreferencesDataStore
                    val u = ActionDispatchFunction(value, 10, key)
                    // The action built from the payload value and the key runs inside the store's
                    // edit block, taking the editor as its argument.
                    ds.edit { u(this) };
                }
            }

            else -> {
                // RemoteTileSource branch
                val cur = p1 as Long
                val tot = p2 as Long
                with(receiver as RemoteTileSource) {
                    val item = payload as LatLngTile

                    // A tile listed in cancelled makes this callback throw, so the caller sees the
                    // cancellation as an exception instead of a progress update.
                    if (item in cancelled) throw IllegalStateException("Task cancelled by user")

                    // Only view models whose selected points include this tile get the update; for
                    // example cur 3 and tot 10 publish DownloadProgress(3, 10, item) to each of
                    // them, and the others are left untouched.
                    viewModels.forEach { vm ->
                        if (item in vm.selectedPoints.value) {
                            vm.selectedResultFlow.value = DownloadProgress(cur, tot, item)
                        }
                    }
                }
            }
        }
        // Branches 0 and 2 and the fallback reach this line, so every path yields Unit.
        return Unit
    }
}
