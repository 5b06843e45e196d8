/*
 * Keeps the saved locations of one data type, text or photo, and publishes them sorted and
 * filtered through state flows. init must run first: it reads the data type from the bundle and
 * that type's stored sort order, and getDataType throws until then. Loading, deleting, renaming
 * and sort or filter changes all end in updateLocations, which notes where the changed item stood,
 * sorts by the current order and keeps only entries matching the data type. Repository and export
 * work runs inside launch, with results reported as intents, errors or messages.
 */
package com.melralor.gps.location.ui.saved.sub

import android.os.Bundle
import cb.DataType
import com.melralor.gps.location.R
import ib.BaseViewModel
import java.util.Comparator
import kotlinx.coroutines.flow.MutableStateFlow
import la.SavedLocation
import la.SortOrder
import ma.LocationRepository
import q3.LocationFilter
import qa.IntentGenerator
import qa.LocationExporter
import s3.LocationReader
import wa.SortPreferences

class SavedSubViewModelImpl(
    private val repository: LocationRepository,
    private val exporter: LocationExporter,
    private val preferences: SortPreferences,
    private val exportFormatter: IntentGenerator,
    private val locationReader: LocationReader,
) : BaseViewModel(), LocationReader.Listener {

    private var dataType: DataType? = null
    private var selectedIndex: Int? = null
    /**
     * Distance sorts measure from this filter's area; while it is null every distance pair
     * compares equal, so the stable sort keeps the incoming order.
     */
    private val filterState = MutableStateFlow(locationReader.applicationFilter)
    private val sortOrder = MutableStateFlow(SortOrder.NEW_TO_OLD)
    private val locations = MutableStateFlow<List<SavedLocation>?>(null)

    /**
     * No changed location is passed, so selectedIndex is cleared after a full reload.
     */
    private suspend fun fetchLocations() {
        updateLocations(repository.getAll(), null)
    }

    override fun init(bundle: Bundle) {
        dataType = DataType.valueOf("${bundle.getString("locationDataType")}")
        // The order is stored per data type, so text and photo lists keep separate sort orders.
        sortOrder.value = preferences.sortOrderFor(getDataType())
    }

    override fun register() {
        locationReader.addListener(this)
    }

    override fun unregister() {
        locationReader.removeListener(this)
    }

    override fun getLocations() = locations
    override fun getSortOrder() = sortOrder
    override fun reloadData() = launch { fetchLocations() }
    override fun getSelectedIndex() = selectedIndex
    override fun getDataType() = requireNotNull(dataType)

    override fun exportLocationData(locationData: SavedLocation, exportType: Int) =
        launch {
            val exportFile = exporter.export(listOf(locationData), exportType)
            // A null result means the export failed; otherwise the two parts of the pair build the
            // intent that is started.
            if (exportFile != null) {
                val intent = exportFormatter.buildIntent(exportFile.first, exportFile.second)
                startIntent(intent)
            } else {
                showError(context.getString(R.string.failedToExportFile))
            }
        }

    override fun deleteSavedLocation(location: SavedLocation) =
        launch {
            repository.delete(location)
            // The held list is filtered instead of reloaded, and the deleted item is passed so
            // selectedIndex records where it stood.
            updateLocations(locations.value?.filter { it.id != location.id }, location)
        }

    override fun updateLocationName(location: SavedLocation, name: String) =
        launch {
            val updatedLocations = locations.value?.map {
                // Only the item with the matching id is replaced, by whatever repository.update
                // returns; the rest are kept as they are.
                if (it.id == location.id) repository.update(location.copy(name = name)) else it
            }
            updateLocations(updatedLocations, location)
            showMessage(context.getString(R.string.locationRenamed))
        }

    override fun setSortOrder(sortOrder: SortOrder) {
        this.sortOrder.value = sortOrder
        preferences.setSortOrder(getDataType(), sortOrder)
        updateLocations(locations.value, null)
    }

    override fun setFilter(filter: LocationFilter) {
        val loadData = filterState.value == null
        filterState.value = filter
        // Only the first filter, set while none was held, triggers a re-sort; later changes apply
        // at the next updateLocations call.
        if (loadData) updateLocations(locations.value, null)
    }

    fun updateLocations(locationList: List<SavedLocation>?, changedLocation: SavedLocation?) {
        val filter = filterState.value
        // The index comes from the list before it is replaced, e.g. renaming the third shown item
        // gives 2, while a null or absent item gives null.
        selectedIndex = locations.value?.indexOf(changedLocation)?.takeIf { it >= 0 }
        locations.value =
            // Branches follow the declaration order of SortOrder
            when (sortOrder.value.ordinal) {
                0 -> locationList?.sortedWith(NameAscComparator())
                1 -> locationList?.sortedWith(NameDescComparator())
                2 -> locationList?.sortedWith(NestedNameDescComparator())
                3 -> locationList?.sortedWith(NestedNameAscComparator())
                4 -> locationList?.sortedWith(DistanceAscComparator(filter))
                5 -> locationList?.sortedWith(DistanceDescComparator(filter))
                else -> throw NoWhenBranchMatchedException()
            }?.filter {
                // A location with a photo path counts as PHOTO and any other as TEXT, so each
                // screen shows only its own kind.
                val locationType = if (it.photoPath == null) DataType.TEXT else DataType.PHOTO
                locationType == getDataType()
            }
    }

    /**
     * Reader events are ignored; the listener is only added in register and removed in unregister.
     */
    override fun onEvent(event: LocationReader.Event) = Unit

    private class DistanceDescComparator(private val filter: LocationFilter?) :
        Comparator<SavedLocation> {
        /**
         * Arguments are swapped so farther places come first: distances 3 and 7 put the 7 one
         * first, and a null distance goes last.
         */
        override fun compare(a: SavedLocation, b: SavedLocation) =
            compareValues(
                filter?.area?.calculator?.distanceTo(b.place.latLng),
                filter?.area?.calculator?.distanceTo(a.place.latLng)
            )
    }

    private class NestedNameDescComparator : Comparator<SavedLocation> {
        override fun compare(a: SavedLocation, b: SavedLocation) =
            compareValues(b.place.name, a.place.name)
    }

    private class DistanceAscComparator(private val filter: LocationFilter?) :
        Comparator<SavedLocation> {
        override fun compare(a: SavedLocation, b: SavedLocation) =
            compareValues(
                filter?.area?.calculator?.distanceTo(a.place.latLng),
                filter?.area?.calculator?.distanceTo(b.place.latLng)
            )
    }

    private class NestedNameAscComparator : Comparator<SavedLocation> {
        override fun compare(a: SavedLocation, b: SavedLocation) =
            compareValues(a.place.name, b.place.name)
    }

    private class NameDescComparator : Comparator<SavedLocation> {
        override fun compare(a: SavedLocation, b: SavedLocation) =
            compareValues(b.name?.lowercase(), a.name?.lowercase())
    }

    private class NameAscComparator : Comparator<SavedLocation> {
        override fun compare(a: SavedLocation, b: SavedLocation) =
            compareValues(a.name?.lowercase(), b.name?.lowercase())
    }
}
