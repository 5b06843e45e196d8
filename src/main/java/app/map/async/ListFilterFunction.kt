/*
 * Builds two lambdas bound to a view model: one filters a location list by coordinate and filter
 * set, the other formats a distance in given units.
 */
package app.map.async

import app.geo.Coordinate
import app.location.DrawInput
import app.location.model.MeasurementUnits
import app.location.SavedLocationData
import com.melralor.gps.location.ui.map.MapViewModelImpl

/**
 * A null list yields null without calling the filter.
 */
internal fun ListFilterFunction(viewModel: MapViewModelImpl):
        (List<SavedLocationData>?, Coordinate?, Set<String>) -> List<SavedLocationData>? =
    { list, coordinate, filters -> list?.let { viewModel.filterRepo.filterLocations(it, coordinate, filters) } }

internal fun MeasurementFunction(viewModel: MapViewModelImpl):
        (Coordinate?, DrawInput?, MeasurementUnits) -> Any? =
    { coordinate, input, measurementUnits -> viewModel.distanceFormatter.format(input, coordinate, measurementUnits) }
