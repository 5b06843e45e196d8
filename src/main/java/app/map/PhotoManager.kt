package app.map

import app.R
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.download.MediaFileManager
import app.export.AppConfig
import app.location.SavedLocationData
import app.maps.binder.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The photos of a screen's saved locations (MapFragment.photoManager): shares a location's photo
 * and runs a photo edit in the screen's view scope.
 */
class PhotoManager(
    val fragment: Fragment,
    val config: AppConfig,
    val fileManager: MediaFileManager,
) {
    /**
     * Shares the photo of [location] as an image in the share chooser; a photo that cannot be had
     * shows the error screen (the same title as the photo preview's).
     */
    fun sharePhoto(location: SavedLocationData) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fileManager.resolveMediaFile(location.photoPath)
                .mapCatching { requireNotNull(it) }
                .onSuccess { file ->
                    ViewUtils.startActivityFromFragment(fragment, config.createExportIntent(location, file))
                }
                .onFailure { ViewUtils.showErrorFragment(fragment, fragment.getString(R.string.export_photo_error), it) }
        }
    }

    /** Runs [block], the edit of a location's photo, in the view's scope. */
    fun editPhoto(block: suspend (CoroutineScope) -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch(block = block)
    }
}
