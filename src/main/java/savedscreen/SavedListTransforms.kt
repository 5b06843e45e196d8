package savedscreen

import app.location.SavedLocationData
import app.location.SortType
import app.location.model.MLocation
import app.location.model.UnitConverter
import app.location.model.convert
import app.profileinstaller.ProfileInstallerOps
import search.filter.Filter
import com.melralor.gps.location.ui.saved.SavedViewModelImpl

/**
 * The saved screen's states over its five sources (SavedViewModelImpl.itemsState and
 * summaryState): the current location, the selected saved location, the lists' order, the search
 * filters and the coordinate format. Kind 0 gives how a list of saved locations is shown: those
 * passing every filter, in the chosen order (ProfileInstallerOps.filterLocations and
 * sortLocations, distances from the current location). Any other kind gives the selected
 * location's coordinates in the chosen format, null when none is selected.
 */
@Suppress("UNCHECKED_CAST")
class SavedListTransforms(
    private val viewModel: SavedViewModelImpl,
    private val kind: Int,
) : (Any?, Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        currentLocation: Any?,
        selectedLocation: Any?,
        sortType: Any?,
        filters: Any?,
        unit: Any?,
    ): Any? {
        val current = currentLocation as MLocation?
        return when (kind) {
            0 -> { locations: List<SavedLocationData> ->
                val filtered = ProfileInstallerOps.filterLocations(locations, current, filters as Set<Filter>)
                ProfileInstallerOps.sortLocations(filtered, current, sortType as SortType)
            }
            else -> (selectedLocation as SavedLocationData?)?.let { (unit as UnitConverter).convert(it.coordinate.latLng) }
        }
    }
}
