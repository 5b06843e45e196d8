package app.map.async

import app.location.DrawResultWithLocationData
import com.melralor.gps.location.ui.map.MapFragment

suspend fun MapFragment.showPhotoDialog(locationData: DrawResultWithLocationData) {
    // Delegates entirely to photoDialogManager, passing the draw result as received.
    photoDialogManager.saveDrawResult(locationData)
}

/**
 * The map screen's collector of its view model's events: each one, a draw result with its location,
 * goes to [showPhotoDialog].
 */
class PhotoDialogCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) = fragment.showPhotoDialog(event as DrawResultWithLocationData)
}
