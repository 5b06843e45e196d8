package app.filter.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import search.filter.Filter
import search.filter.MeasurementUnits
import search.filter.SearchFilter

/**
 * What the saved-locations filter screen reads and calls: the units, the selected filters, the
 * form's summary of them, and the changes the form makes.
 */
abstract class BaseFilterViewModel : ViewModel() {
    abstract val filterState: StateFlow<MeasurementUnits>
    abstract val selectedFilters: MutableStateFlow<Set<Filter>>
    abstract val summary: StateFlow<Any?>

    abstract fun clearAllFilters()
    abstract fun removeDateFilters()
    abstract fun applyFilterState(state: SearchFilter)
}
