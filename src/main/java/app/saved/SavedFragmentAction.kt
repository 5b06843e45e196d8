/*
 * Single-argument callback whose mode, fixed at construction, decides how the untyped value is
 * cast and which view model call it reaches.
 */
package app.saved

import app.ads.AdvertCallback
import tabs.SavedTab as ContentType
import app.location.SavedLocationData
import app.location.SelectionOptions
import com.melralor.gps.location.ui.saved.SavedFragment

class SavedFragmentAction(
    private val fragment: SavedFragment,
    private val mode: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Mode 0 treats the value as a tab position: after an advert, 1 selects PHOTO and any
        // other position selects TEXT. Mode 1 expects a list of saved locations, and every other
        // mode expects selection options.
        when (mode) {
            0 -> {
                val position = value as Int
                fragment.advertViewer.showAdvert(null, null, AdvertCallback(2))
                fragment.requireViewModel().selectTab(if (position == 1) ContentType.PHOTO else ContentType.TEXT)
            }
            1 -> {
                val savedLocations = value as List<SavedLocationData>
                fragment.requireViewModel().updateSavedLocations(savedLocations)
            }
            else -> fragment.requireViewModel().applySelection(selector = value as SelectionOptions)
        }
    }
}
