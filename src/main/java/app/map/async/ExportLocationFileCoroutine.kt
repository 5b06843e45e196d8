package app.map.async

import app.location.SavedLocationData
import app.maps.binder.ViewUtils
import com.melralor.gps.location.ui.map.MapFragment

/**
 * Opens the photo preview when the file at photoPath resolves; any failure shows the error screen
 * instead.
 */
suspend fun MapFragment.exportLocationFile(menuLocationData: SavedLocationData) {
    fileManager.resolveMediaFile(menuLocationData.photoPath)
        .onSuccess { file ->
            mapRouting.navigateToPhotoPreview(menuLocationData, file)
        }
        .onFailure { exception ->
            ViewUtils.showErrorFragment(
                this, getString(2132017624), exception
            )
        }
}
