/*
 * Keeps the filter screen's selected filter set and the measurement units. The selection is saved
 * in SavedStateHandle under "filters", so a recreated view model restores it. Every mutation
 * replaces the set through updateAndGet and then writes the result back as a list. Form input
 * arrives as a SearchFilter, and toSet turns it into typed Filter objects using the current units.
 * summary combines both flows.
 */
package app.filter.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dates.isValidRange
import app.dates.parseDate
import app.drawing.CallbackDispatcher
import app.location.format.LocationFormatter
import app.location.model.DistanceUnit
import app.maps.binder.ViewUtils
import app.subscriptions.UnitsHolder
import filter.FilterStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.updateAndGet
import search.filter.Altitude
import search.filter.ContainsNotification
import search.filter.ContainsPhoto
import search.filter.ContainsPhrase
import search.filter.Distance
import search.filter.Filter
import search.filter.FromDate
import search.filter.MeasurementUnits
import search.filter.SearchFilter

class FilterViewModel(private val savedState: SavedStateHandle) : BaseFilterViewModel() {

    val filterFormatter: LocationFormatter = LocationFormatter()

    /**
     * The source flow emits once, so the state holds the units read when the view model starts.
     */
    override val filterState: StateFlow<MeasurementUnits> = UnitsHolder.instance.let { holder ->
        flow { emit(holder.units) }.stateIn(viewModelScope, SharingStarted.Eagerly, holder.units)
    }

    /**
     * With nothing saved, the selection starts from FilterStore's filters; a saved list is turned
     * back into a set.
     */
    override val selectedFilters: MutableStateFlow<Set<Filter>> = MutableStateFlow(
        with(savedState.get<List<Filter>>("filters")) {
            if (this == null) {
                FilterStore().filters
            } else {
                this.toSet()
            }
        }
    )

    override val summary = ViewUtils.combineTwoFlows(
        viewModelScope,
        selectedFilters,
        filterState,
        CallbackDispatcher(27, this)::invoke
    )

    /** Removes all selected filters and saves the empty selection. */
    override fun clearAllFilters() {
        val filtersToApply = selectedFilters.updateAndGet { emptySet() }
        savedState["filters"] = filtersToApply.toList()
    }

    /**
     * Keeps every filter except FromDate entries, so altitude, distance, text, photo and
     * notification choices survive.
     */
    override fun removeDateFilters() {
        selectedFilters.updateAndGet { filters ->
            filters.filterNot { it is FromDate }.toSet()
        }.also { updated ->
            savedState["filters"] = updated.toList()
        }
    }

    /**
     * Replaces the whole selection rather than merging, so a filter absent from the form is
     * dropped.
     */
    override fun applyFilterState(state: SearchFilter) {
        val resolved = selectedFilters.updateAndGet { state.toSet(filterState.value) }
        savedState["filters"] = resolved.toList()
    }

    private fun SearchFilter.toSet(unit: MeasurementUnits): Set<Filter> {

        val altitudeUnit = unit.altitudeUnit
        val distanceUnit = unit.distanceUnit


        // Empty or non-numeric text becomes null, and numbers are converted from the user's unit
        // toward DistanceUnit.Meter. For example, altitudeFrom "120" and altitudeTo "" give the
        // converted 120 paired with null.
        val filteredAltitudePair = Pair(
            altitudeFrom.toDoubleOrNull()?.let { value ->
            altitudeUnit.convert(value, DistanceUnit.Meter) },
            altitudeTo.toDoubleOrNull()?.let { value ->
            altitudeUnit.convert(value, DistanceUnit.Meter) }

        )
        val filteredDistancePair = Pair(
            distanceFrom.toDoubleOrNull()?.let { value ->
            distanceUnit.convert( value, DistanceUnit.Meter) },
            distanceTo.toDoubleOrNull()?.let { value ->
                distanceUnit.convert(value, DistanceUnit.Meter) }

        )
        // Whitespace is trimmed and a blank entry gives null, so "  park " becomes
        // ContainsPhrase("park") and "   " adds nothing.
        val filteredTextEntry = search.trim().takeUnless { it.isBlank() }
        // takeIf turns false into null, so the flags below are added only when true.
        val filteredWillHaveAPhoto = hasToContainPhoto.takeIf { it }
        val filteredWillHaveNotification = hasToContainNotification.takeIf { it }
        val filteredPairDates =  Pair(
            parseDate(dateFrom),
            parseDate(dateTo)
        )
        // Range filters enter only when isValidRange accepts their pair; buildSet keeps insertion
        // order.
        return buildSet {
            if (isValidRange(filteredAltitudePair)) add(Altitude(filteredAltitudePair))
            if (isValidRange(filteredDistancePair)) add(Distance(filteredDistancePair))
            if (filteredTextEntry != null) add(ContainsPhrase(filteredTextEntry))
            if (filteredWillHaveAPhoto == true) add(ContainsPhoto)
            if (filteredWillHaveNotification == true) add(ContainsNotification)
            if (isValidRange(filteredPairDates)) add(FromDate(filteredPairDates))
        }
    }
}
