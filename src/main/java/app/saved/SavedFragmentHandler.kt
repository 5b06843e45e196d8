/*
 * Two-argument callback whose mode selects one of two actions: save a photo result for the shown
 * page, or update locations at a position. Arguments are cast without checks, so callers must pass
 * the types each mode expects.
 */
package app.saved

import app.draw.PhotoResult
import app.location.DrawInput
import app.location.SavedLocationData
import functions.BinaryFunction
import com.melralor.gps.location.ui.saved.SavedFragment
import locationdata.LocationDataFragment as SavedPageFragment

class SavedFragmentHandler(
    private val fragment: SavedFragment,
    private val mode: Int,
) : (Any?, Any?) -> Unit, BinaryFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val result = first as PhotoResult
                val locationData = second as DrawInput
                // Hands the photo result to the screen's view model, if a page is shown
                val page = fragment.childFragmentManager.fragments.lastOrNull() as? SavedPageFragment
                // The save is skipped when the last child fragment is not a SavedPageFragment, and
                // also when there are no child fragments at all.
                if (page != null) {
                    fragment.requireViewModel().savePhoto(result.file, result.styleId, locationData)
                }
            }
            else -> {
                val list = first as List<SavedLocationData>
                val position = second as Int
                fragment.requireViewModel().updateLocations(position, list)
            }
        }
    }
}
