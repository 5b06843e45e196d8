/*
 * Turns two-argument callbacks from the saved list into fragment and view model actions. The
 * constructor's kind picks the action and decides how the untyped arguments are cast. An argument
 * of the wrong type for that kind throws ClassCastException.
 */
package app.saved

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.items.LocationDataViewWithDistance
import functions.BinaryFunction
import app.location.LocationData
import app.location.LocationDataParams
import app.location.SavedLocationData
import com.melralor.gps.location.ui.saved.SavedFragment as SavedListFragment
import kotlinx.coroutines.launch

class SavedItemCallbacks(
    val fragment: SavedListFragment,
    val kind: Int
) : (Any?, Any?) -> Unit, BinaryFunction {

    override operator fun invoke(a1: Any?, a2: Any?) {
        when (kind) {
            0 -> {
                val view = a1 as View
                val data = a2 as LocationDataViewWithDistance
                // The popup menu runs in the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    SavedItemPopupMenu(data, fragment, view)(this)
                }
            }
            1 -> {
                val data = a1 as LocationData
                val params = a2 as LocationDataParams
                fragment.requireViewModel().saveLocation(data, params)
            }
            2 -> {
                val data = a1 as LocationData
                val params = a2 as LocationDataParams
                fragment.requireViewModel().saveLocation(data, params)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val range = a1 as List<SavedLocationData>
                val total = a2 as Int
                // Only the first element of the list is passed on, so an empty list throws
                // NoSuchElementException.
                fragment.requireViewModel().updateLocations(total, listOf(range.first()))
            }
            else -> {
                // Any kind outside 0 to 3 lands here and saves like kinds 1 and 2, but it needs a
                // SavedLocationData as the first argument.
                val data = a1 as SavedLocationData
                val params = a2 as LocationDataParams
                fragment.requireViewModel().saveLocation(data, params)
            }
        }
    }
}
