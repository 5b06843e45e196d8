package mapscreen

import app.location.LocationData
import app.location.SavedLocationData
import app.location.model.MLocation
import app.location.model.UnitConverter
import app.location.model.convert
import app.profileinstaller.ProfileInstallerOps
import app.sync.ProviderState
import com.melralor.gps.location.ui.map.MapViewModelImpl
import model.InfoDetails
import model.InfoEntry
import search.filter.Filter

/**
 * The map's states over three sources (MapViewModelImpl). Kind 0 (the picked point, the current
 * location, the search filters) gives which saved locations the map draws: a function over the
 * saved locations keeping those that pass every filter (ProfileInstallerOps.filterLocations,
 * distances from the current location), as the saved screen's list state is. Any other kind (the
 * reader's state, the shown location, the coordinate format) gives the panel's entry for the shown
 * location, null when none is shown.
 */
@Suppress("UNCHECKED_CAST")
class MapStateTransforms(
    private val viewModel: MapViewModelImpl,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? = when (kind) {
        0 -> { locations: List<SavedLocationData> ->
            ProfileInstallerOps.filterLocations(locations, second as MLocation?, third as Set<Filter>)
        }
        else -> entry(first as ProviderState, second as LocationData?, third as UnitConverter)
    }

    /**
     * The shown location's name (a saved one's, else its street), its coordinates in [format],
     * accuracy and address; the hint shows while the reader has no location permission.
     */
    private fun entry(state: ProviderState, location: LocationData?, format: UnitConverter): InfoEntry? {
        location ?: return null
        val coordinates = format.convert(location.coordinate.latLng)
        val address = location.address
        val name = (location as? SavedLocationData)?.name ?: address.streetWithHouseNumber
        return InfoEntry(
            subtitle = address.cityPostcode,
            details = InfoDetails(
                label = name,
                title = name ?: "-",
                caption = address.country,
                primary = coordinates.latitude,
                status = coordinates.longitude,
                secondary = location.altitude?.value?.let { "%.1f m".format(it) },
                statusDetail = location.coordinate.accuracy?.let { "±%.1f m".format(it) },
                description = address.state,
                hint = null,
                hintVisible = state == ProviderState.NoPermission,
            ),
        )
    }
}
