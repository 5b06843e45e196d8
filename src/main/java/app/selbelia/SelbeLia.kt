/*
 * Routes one fragment's navigation and dialog results. Navigation methods put their arguments in a
 * bundle and go through navigateSafely, which turns a failed navigation into an error screen. Most
 * dialog work comes in pairs sharing a tag: one method opens the dialog with data under
 * "routing_data", often nested in "additionalArgs". A listener method registers a chain of
 * adapters under the same tag, and several of these listener methods are named show. In most
 * chains an outer kind 3 ResultAdapter splits the result into its "baseDialogAction" and the
 * bundle, and inner adapters read the same keys back, so opener and listener must agree on tag and
 * keys.
 */
package app.selbelia

import app.R
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.bridge.AppHelper
import app.camera.compat.PhotoExplorer
import app.consent.ConsentHolder
import app.datastore.SharedPreferencesDataStore
import app.dialog2.DialogFragment
import app.dialogs.ItemListDialog
import app.dialogs.RadiusSettingsDialog
import app.download.AppSettings
import app.draw.ProcessorProvider
import app.draw.TextPhotoCaptureMode
import app.drawing.CallbackDispatcher
import app.export.TrackExporter
import app.fragment.Fragment
import app.location.DrawInput
import app.location.SavedLocationData
import app.location.model.LatLng2
import app.main.MainHub
import app.sync.LocationReaderController
import androidx.core.os.bundleOf
import com.facebook.appevents.g_2
import drawable.CaptureMode
import drawable.DynamicData
import drawable.DynamicDataBundle
import feedback.showErrorFragment
import files.FileLauncher
import functions.BinaryFunction
import androidx.navigation.fragment.findNavController
import photo.model.PhotoRecord
import results.setResultListener
import app.storage.DataStore
import app.location.DrawResultWithLocationData
import app.routing.DialogRouting
import androidx.fragment.app.setFragmentResultListener
import java.io.File

class SelbeLia(
    override val fragment: Fragment,
    val context: Context,
    private val trackExporter: TrackExporter,
    private val mainHub: MainHub,
    private val dataStore: DataStore,
    processorProvider: ProcessorProvider,
    private val consentHolder: ConsentHolder,
    private val photoExplorer: PhotoExplorer,
    private val appHelper: AppHelper,
    private val locationReader: LocationReaderController,
    private val fileLauncher: FileLauncher,
) : DialogRouting {
    fun navigateToLatLng(latLng: LatLng2?) {
        navigateSafely(
            actionId = R.id.action_terrain_radar,
            args = bundleOf(Pair("latLng", latLng)),
        )
    }

    fun navigateToPhotoPreview(location: DrawInput, file: File?) {
        // Requires consentHolder.secondary to be a SharedPreferencesDataStore; the cast throws
        // ClassCastException otherwise.
        val textPhotoCaptureMode = AppSettings.getTextPhotoCaptureMode((consentHolder.secondary as SharedPreferencesDataStore).asReader())

        // Each row from buildLocationRows becomes one DynamicData entry, in the same order.
        val items = consentHolder.buildLocationRows(location).map {
            DynamicData(
                key = it.key,
                text = it.text,
                dataName = it.name,
            )
        }

        // The location goes under "routing_data" inside "additionalArgs" and the optional file
        // goes under "selectedFile"; a null file is stored as null.
        val bundle = bundleOf(
            Pair(
                "dynamicDataBundle",
                DynamicDataBundle(
                    dataListKey = "data",
                    captureMode =
                        when (textPhotoCaptureMode) {
                            // The when has no else branch, so every TextPhotoCaptureMode value
                            // needs a CaptureMode here.
                            TextPhotoCaptureMode.SystemCamera -> CaptureMode.SystemCamera
                            TextPhotoCaptureMode.InsideTheApp -> CaptureMode.InsideTheApp
                        },
                    dynamicDataList = ArrayList(items),
                ),
            ),
            Pair(
                "additionalArgs",
                bundleOf(Pair("routing_data", location)),
            ),
            Pair(
                "selectedFile",
                file,
            ),
        )

        navigateSafely(
            actionId = R.id.action_photo_preview,
            args = bundle,
        )
    }

    fun navigateToSearch(query: String) {
        navigateSafely(
            actionId = R.id.nav_to_subscribeFragment,
            args = fileLauncher.buildSearchArgs(query),
        )
    }

    fun confirmDeleteLocation(location: SavedLocationData) {
        val title = context.getString(R.string.saved_delete_location_title)
        val message = context.getString(R.string.saved_cancel)
        val confirmText = context.getString(R.string.saved_delete)
        // "DeleteConfirmDialog" is the key showDeleteDialog listens on, and "routing_data" is the
        // entry its kind 0 DialogResultListener reads back on OK.
        FileLauncher.confirm(
            68,
            bundleOf(Pair("routing_data", location)),
            fragment,
            "DeleteConfirmDialog",
            null,
            title,
            confirmText,
            message,
        )
    }

    /**
     * Only registers a listener, under the tag that showNameTags passes along. Results go through
     * a kind 3 ResultAdapter to a CallbackDispatcher with code 13 around a kind 0
     * ProblemListBuilder, which needs the DrawInput under "routing_data".
     */
    fun showNameTagsDialog(callback: BinaryFunction) {
        val listener = CallbackDispatcher(
            13,
            ProblemListBuilder(
                kind = 0,
                target = callback,
            ),
        )

        fragment.setResultListener("NameTagsDialog", ResultAdapter(listener, 3))
    }

    /**
     * Listens on "RadiusDialog", which showRadiusDialogFor opens. The inner kind 2 ResultAdapter
     * needs the SavedLocationData under "routing_data" and a nullable radius, and passes callback
     * the location with notificationRadius replaced in its params.
     */
    fun showRadiusDialog(callback: BinaryFunction) {
        val listener = CallbackDispatcher(
            15,
            ResultAdapter(
                callback = callback,
                kind = 2,
            ),
        )

        fragment.setResultListener("RadiusDialog", ResultAdapter(listener, 3))
    }

    /**
     * Listens on "ExportTypePickerDialog". The inner kind 1 ResultAdapter hands callback the
     * location list from "routing_data" and the picked index into the items built by
     * showExportDialog.
     */
    fun showExportTypePicker(callback: BinaryFunction) {
        val listener = CallbackDispatcher(
            10,
            ResultAdapter(
                callback = callback,
                kind = 1,
            ),
        )

        fragment.setResultListener("ExportTypePickerDialog", ResultAdapter(listener, 3))
    }

    /**
     * Three layers: kind 3 splits off the action, kind 4 swaps the bundle for its
     * "additionalArgs", and the kind 0 DialogResultListener calls callback with the
     * SavedLocationData only for OkAction.
     */
    fun showDeleteDialog(callback: Function1<Any?, Any?>) {
        val innerListener = DialogResultListener(
            kind = 0,
            callback = callback,
        )

        val listener = ResultAdapter(
            callback = innerListener,
            kind = 4,
        )

        fragment.setResultListener("DeleteConfirmDialog", ResultAdapter(listener, 3))
    }

    fun showStylePreview(callback: BinaryFunction) {
        val listener = ResultAdapter(callback, 0)
        // This goes straight to CallbackDispatcher with no kind 3 adapter, and ResultAdapter kind
        // 0 reads "routing_data" from its second argument.
        // The preview is a destination beside the fragment, so its result comes through the parent manager.
        val dispatcher = CallbackDispatcher(20, listener)
        fragment.setFragmentResultListener("StylePreviewFragment") { key, bundle -> dispatcher(key, bundle) }
    }

    /**
     * The photo result dialog's name-tags dialog ("NameTagsPhotoDialog"): opened for the photo of [result]
     * with its location, which the dialog hands back as "routing_data".
     */
    override fun showNameTagsPhotoDialog(result: Bundle) {
        // getValue throws IllegalArgumentException when "drawResultWithLocationData" is missing.
        // Name and tags are passed only for a SavedLocationData location, else null. The whole
        // DrawResultWithLocationData goes under "routing_data", the type a kind 1
        // ProblemListBuilder reads.
        val drawResult = result.getValue<DrawResultWithLocationData>("drawResultWithLocationData")
        val location = drawResult.locationData
        g_2.X(
            fragment, "NameTagsPhotoDialog", (location as? SavedLocationData)?.name, (location as? SavedLocationData)?.tags,
            bundleOf(Pair("routing_data", drawResult)),
        )
    }

    /** Each result of the name-tags dialog of a photo ("NameTagsPhotoDialog"), as the dialog sets it. */
    override fun setNameTagsPhotoResultListener(callback: (Bundle) -> Unit) {
        // Registered on the child FragmentManager with fragment as lifecycle owner, so it is
        // dropped when the fragment is destroyed, and a later call for the same key replaces it.
        fragment.childFragmentManager.setFragmentResultListener("NameTagsPhotoDialog", fragment) { _, bundle ->
            callback(bundle)
        }
    }

    fun showRadiusDialogFor(location: SavedLocationData) {
        val args = bundleOf(
            Pair(
                "radius",
                location.notificationRadius,
            ),
            Pair(
                "additionalArgs",
                bundleOf(Pair("routing_data", location)),
            ),
        )

        showDialog<RadiusSettingsDialog>(fragment, "RadiusDialog", args)
    }

    fun showExportDialog(locations: List<SavedLocationData>) {
        val title = context.getString(R.string.export_type_title)
        // With one location or none the picker gets five entries, indices 0 to 4; with two or more
        // it gets seven, and the last two are for photos.
        val isMultiple = locations.size > 1
        val localContext = trackExporter.context

        val itemsList = buildList {
            add("GPX " + "(" + localContext.getString(R.string.export_type_locations) + ")")
            add("KML " + "(" + localContext.getString(R.string.export_type_locations) + ")")
            add("KMZ " + "(" + localContext.getString(R.string.export_type_locations) + ")")
            add("CSV " + "(" + localContext.getString(R.string.export_type_locations) + ")")
            add("MYGPS")
            if (isMultiple) {
                add(localContext.getString(R.string.export_type_photos))
                add(localContext.getString(R.string.export_type_photos_zip))
            }
        }

        val args = bundleOf(
            Pair(
                "routing_data",
                locations,
            ),
        )

        showDialog<ItemListDialog>(
            fragment,
            "ExportTypePickerDialog",
            bundleOf(
                Pair("title", title),
                Pair("items", ArrayList(itemsList)),
                Pair("additionalArgs", args),
            ),
        )
    }

    fun showNameTags(location: DrawInput) {
        // Name and tags are prefilled only for a SavedLocationData; any other DrawInput opens with
        // both null.
        val name = (location as? SavedLocationData)?.name
        val tags = (location as? SavedLocationData)?.tags
        val args = bundleOf(Pair("routing_data", location))

        g_2.X(fragment, "NameTagsDialog", name, tags, args)
    }

    fun showPreview(location: SavedLocationData) {
        val photoSource = appHelper.buildMediaSource(location.photoPath)
        val clearPhotoSource = appHelper.buildMediaSource(location.clearPhotoPath)

        val record = PhotoRecord(
            id = location.id,
            photo = photoSource,
            clearPhoto = clearPhotoSource,
        )

        val args = bundleOf(
            Pair(
                "selectedPreviewIndex",
                record,
            ),
        )

        navigateSafely(
            actionId = R.id.action_saved_photo_preview,
            args = args,
        )
    }

    fun navigateToTargetLatLng(location: LatLng2?) {
        navigateSafely(
            actionId = R.id.action_compass,
            args = bundleOf(
                Pair(
                    "targetLatLng",
                    location,
                ),
            ),
        )
    }


    /**
     * runCatching catches any Throwable from findNavController or navigate, such as an action not
     * valid from the current destination. It shows an error screen titled navigation_unavailable
     * instead of crashing, and callers get no result either way.
     */
    fun navigateSafely(actionId: Int, args: Bundle) {
        runCatching {
            fragment.findNavController().navigate(actionId, args, null)
        }.onFailure {
            fragment.showErrorFragment(
                title = context.getString(R.string.navigation_unavailable),
                throwable = it,
            )
        }
    }

    // Shows the dialog already attached under the tag again, or creates and shows a new one.
    private inline fun <reified T : DialogFragment> showDialog(fragment: Fragment, tag: String, args: Bundle): T? {
        // Returns null without showing anything while the fragment is not added.
        if (!fragment.isAdded()) {
            return null
        }
        val fragmentManager = fragment.getChildFragmentManager()
        // getViewLifecycleOwner throws while the fragment has no view, so the fragment itself
        // becomes the owner.
        val owner: LifecycleOwner = runCatching { fragment.getViewLifecycleOwner() }.getOrDefault(fragment)
        // An existing dialog under the tag is shown again as it is; args are only set on a newly
        // created instance.
        val existing = fragmentManager.findFragmentByTag(tag) as T?
        if (existing != null) {
            existing.show(fragmentManager, owner, tag)
            return existing
        }
        // Creates T by reflection, so T must declare a callable no-argument constructor.
        return T::class.java.getDeclaredConstructor().newInstance().apply {
            setArguments(args)
            show(fragmentManager, owner, tag)
        }
    }
}
