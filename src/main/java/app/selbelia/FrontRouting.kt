package app.selbelia

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import app.dialog2.NavAction
import app.dialog2.OkAction
import app.dialogs.EditNameTagsDialog
import app.download.AppSettings
import app.draw.PhotoResult
import app.draw.TextPhotoCaptureMode
import app.interop.InteropUtils
import app.location.DrawResultWithLocationData
import app.location.LocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.location.model.MLatLng
import app.overlay.ImageSource
import app.routing.DialogRouting
import app.storage.DataStore
import com.melralor.gps.location.R
import drawable.CaptureMode
import drawable.DynamicData
import drawable.DynamicDataBundle
import java.io.File

/**
 * The routes of the home screen: the name-tags dialog that saves a location, the photo preview, the
 * compass and the terrain radar, and the results of the name-tags dialog and the photo preview. These are
 * SelbeLia's (the app's router, still out of the build) showNameTags, navigateToPhotoPreview,
 * navigateToTargetLatLng, navigateToLatLng, showNameTagsDialog and showStylePreview under the names
 * FrontFragment and its handlers call; and, as the photo result dialog's [DialogRouting], the name-tags dialog
 * of a photo. Each result tag must be the one its dialog or screen is shown under.
 */
class FrontRouting(
    override val fragment: Fragment,
    private val imageSource: ImageSource,
    private val dataStore: DataStore,
) : DialogRouting {
    /**
     * The photo preview's result ("StylePreviewFragment"): the styled photo and the location it was taken
     * for. A result without a file path or a Long "styleId" calls nothing.
     */
    fun setOnNavigateListener(callback: (PhotoResult, LocationData) -> Unit) {
        // The preview is a destination beside this fragment, so its result comes through the parent manager.
        fragment.setFragmentResultListener("StylePreviewFragment") { _, bundle ->
            val filePath = bundle.getString("filePath")
            val styleId = bundle.get("styleId") as? Long
            if (filePath != null && styleId != null) {
                val location = bundle.getValue<Bundle>("additionalArgs").getValue<LocationData>("routing_data")
                callback(PhotoResult(File(filePath), styleId), location)
            }
        }
    }

    /**
     * The name-tags dialog's result ("NameTagsDialog"): on OK, the location shown with it and its params
     * with the entered name and tags, which replace the location's own even when they are null.
     */
    fun addOnResultListener(callback: (LocationData, LocationDataParams) -> Unit) {
        fragment.childFragmentManager.setFragmentResultListener("NameTagsDialog", fragment) { _, bundle ->
            if (bundle.getValue<NavAction>("baseDialogAction") == OkAction) {
                val location = bundle.getValue<Bundle>("additionalArgs").getValue<LocationData>("routing_data")
                callback(
                    location,
                    InteropUtils.toLocationDataParams(location).copy(
                        name = bundle.get("name") as? String,
                        tags = bundle.get("tags") as? String,
                    ),
                )
            }
        }
    }

    /**
     * Opens the name-tags dialog to save [location]. A location that is not saved yet opens with no name and
     * no tags.
     */
    fun addListener(location: LocationData) {
        showNameTags("NameTagsDialog", location, bundleOf("routing_data" to location))
    }

    /**
     * Opens the name-tags dialog ("NameTagsPhotoDialog") to save the photo of the photo dialog's [result]
     * with its location, which the dialog hands back as "routing_data".
     */
    override fun showNameTagsPhotoDialog(result: Bundle) {
        val drawResult = result.getValue<DrawResultWithLocationData>("drawResultWithLocationData")
        showNameTags("NameTagsPhotoDialog", drawResult.locationData, bundleOf("routing_data" to drawResult))
    }

    /** Each result of the name-tags dialog of a photo ("NameTagsPhotoDialog"), as the dialog sets it. */
    override fun setNameTagsPhotoResultListener(callback: (Bundle) -> Unit) {
        fragment.childFragmentManager.setFragmentResultListener("NameTagsPhotoDialog", fragment) { _, bundle ->
            callback(bundle)
        }
    }

    private fun showNameTags(tag: String, location: LocationData, additionalArgs: Bundle) {
        val args = bundleOf(
            "name" to (location as? SavedLocationData)?.name,
            "tags" to (location as? SavedLocationData)?.tags,
            "additionalArgs" to additionalArgs,
        )
        // A detached fragment has no usable child manager, so nothing is shown.
        if (!fragment.isAdded) return
        val manager = fragment.childFragmentManager
        val owner: LifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrDefault(fragment)
        // A dialog already under the tag is shown again and keeps its earlier arguments.
        val dialog = manager.findFragmentByTag(tag) as EditNameTagsDialog?
            ?: EditNameTagsDialog().apply { arguments = args }
        dialog.show(manager, owner, tag)
    }

    /**
     * Opens the photo preview for [location]: its text rows as on the photo, the capture mode of the
     * settings, and [file] as the selected image (null to take a new photo).
     */
    fun sendLocation(location: LocationData, file: File?) {
        val captureMode = when (AppSettings.getTextPhotoCaptureMode(dataStore.asReader())) {
            TextPhotoCaptureMode.SystemCamera -> CaptureMode.SystemCamera
            TextPhotoCaptureMode.InsideTheApp -> CaptureMode.InsideTheApp
        }
        val items = imageSource.buildLocationRows(location).map { DynamicData(key = it.key, text = it.text, dataName = it.name) }
        navigateSafely(
            R.id.action_photo_preview,
            bundleOf(
                "dynamicDataBundle" to DynamicDataBundle(dataListKey = "data", captureMode = captureMode, dynamicDataList = ArrayList(items)),
                "additionalArgs" to bundleOf("routing_data" to location),
                "selectedFile" to file,
            ),
        )
    }

    /** Opens the compass, pointing at [target] when there is one. */
    fun updateState(target: MLatLng?) {
        navigateSafely(R.id.action_compass, bundleOf("targetLatLng" to target))
    }

    /** Opens the terrain radar at [latLng], or at the current location when it is null. */
    fun setState(latLng: MLatLng?) {
        navigateSafely(R.id.action_terrain_radar, bundleOf("latLng" to latLng))
    }

    /**
     * A destination the navigation graph does not hold (the compass, the radar and the photo preview are
     * not in it yet) ends in a message, not an exception to the caller.
     */
    private fun navigateSafely(actionId: Int, args: Bundle) {
        runCatching {
            fragment.findNavController().navigate(actionId, args, null)
        }.onFailure {
            Log.d("FrontRouting", "navigate failed", it)
            fragment.context?.let { context ->
                Toast.makeText(context, context.getString(R.string.navigation_unavailable), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
