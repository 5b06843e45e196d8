/*
 * Hands a drawn photo result, together with its location, to the app's photo dialog manager for
 * saving.
 */
package app.saved

import app.location.DrawResultWithLocationData
import com.melralor.gps.location.ui.saved.SavedFragment as SavedListFragment

class PhotoDialogShower(
    val owner: SavedListFragment
) {
    suspend operator fun invoke(photo: DrawResultWithLocationData) {
        owner.appService.photoDialogManager.saveDrawResult(photo)
    }
}
