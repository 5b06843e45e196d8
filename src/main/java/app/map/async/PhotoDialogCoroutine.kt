package app.map.async

import app.location.DrawResultWithLocationData
import com.melralor.gps.location.ui.map.MapFragment

suspend fun MapFragment.showPhotoDialog(locationData: DrawResultWithLocationData) {
    // Delegates entirely to photoDialogManager, passing the draw result as received.
    photoDialogManager.saveDrawResult(locationData)
}
