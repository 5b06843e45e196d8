package app.saved

import app.ads.AdvertCallback
import app.content.ContentType
import app.location.SavedLocationData
import app.location.SelectionOptions
import com.melralor.gps.location.ui.saved.SavedFragment

/**
 * mode fixes the cast: 0 takes a position, 1 a saved location list, and anything else
 * SelectionOptions. A wrong type throws ClassCastException.
 */
class SavedFragmentAction(
    private val fragment: SavedFragment,
    private val mode: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val position = value as Int
                fragment.advertViewer.showAdvert(null, null, AdvertCallback(2))
                // Position 1 selects photo content; every other position selects text.
                fragment.viewModel.selectContentType(if (position == 1) ContentType.Photo else ContentType.Text)
            }
            1 -> {
                val savedLocations = value as List<SavedLocationData>
                fragment.viewModel.updateSavedLocations(savedLocations)
            }
            else -> fragment.viewModel.applySelection(selector = value as SelectionOptions)
        }
    }
}
