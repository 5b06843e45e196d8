/*
 * Routes a one-argument callback from the saved screen to the view model. Kind 0 saves a drawn
 * photo with its input file, style and location, and any other kind selects a saved location.
 */
package app.saved

import app.location.DrawResultWithLocationData
import app.location.SavedLocationData
import com.melralor.gps.location.ui.saved.SavedFragment as SavedListFragment

class SavedMapCallbacks(
    val fragment: SavedListFragment,
    val kind: Int
) : (Any?) -> Unit {

    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val `data` = p1 as DrawResultWithLocationData
                fragment.requireViewModel().savePhoto(
                    `data`.drawResult.inputFile,
                    `data`.drawResult.styleId,
                    `data`.locationData
                )
            }
            else -> {
                val `data` = p1 as SavedLocationData
                fragment.requireViewModel().selectLocation(`data`)
            }
        }
    }
}
