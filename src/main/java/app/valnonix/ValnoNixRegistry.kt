/*
 * Keeps the app's search filters. setDataFilters caches the given set, saves it to storage as
 * encoded strings, pushes the store's current filters to every registered FilterChangeListener and
 * reports the filter count to analytics.
 */
package app.valnonix

import callbacks.BooleanCallback
import com.facebook.appevents.i_2
import events.EventBus
import search.filter.Altitude
import search.filter.ContainsNotification
import search.filter.ContainsPhoto
import search.filter.ContainsPhrase
import search.filter.Distance
import search.filter.Filter
import search.filter.FromDate
import app.firebase.analytics.AnalyticsHost
import filter.FilterStore

object ValnoNixRegistry : ValnoNix {

    val filterStore = FilterStore()
    
    val activeFilters: MutableSet<Any> = i_2.C()
    
    fun getCurrentFilters(): Set<ValnoNix.Data> {
        // Each stored filter is cast to ValnoNix.Data, and equal entries collapse into one in the
        // resulting set.
        return filterStore.filters.map { it as ValnoNix.Data }.toSet()
    }
    
    fun setDataFilters(dataFilters: Set<Filter>) {
        filterStore.cachedFilters = dataFilters
        // Each filter becomes a semicolon-separated string; an Altitude from 100 to 200 gives
        // "Altitude;100;200", and equal strings merge in the set.
        val convertedFilters = dataFilters.map { filter ->
            when (filter) {
                is Altitude -> "Altitude;${filter.start};${filter.end}"
                is ContainsPhoto -> "ContainsPhoto"
                is ContainsPhrase -> "ContainsPhrase;${filter.phrase}"
                is Distance -> "Distance;${filter.start};${filter.end}"
                is FromDate -> "FromDate;${filter.start};${filter.end}"
                is ContainsNotification -> "ContainsNotification"
            }
        }.toSet()
        filterStore.storage.edit(BooleanCallback(7, convertedFilters))
        // Push the refreshed filter set to every registered listener.
        for (listener in activeFilters) {
            val changeListener = listener as FilterChangeListener
            val currentFilters = (changeListener.registry as ValnoNixRegistry).getCurrentFilters()
            (changeListener.scope as EventBus).trySend(currentFilters)
        }
        // The count comes from the input set, not from the encoded strings.
        AnalyticsHost.instance.setProperty(dataFilters.size, "NumberOfFilters")
    }
}
