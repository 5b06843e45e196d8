/*
 * Reads saved search filters from a preference store once and caches them. Each stored string is a
 * type name followed by semicolon-separated arguments, parsed into a Filter; entries that fail to
 * parse are dropped.
 */
package filter

import android.os.Parcelable
import app.datastore.PreferenceKey
import app.dates.parseDate
import t4.AppLifecycleManager
import app.datastore.preferenceStore
import search.filter.Altitude
import search.filter.ContainsNotification
import search.filter.ContainsPhoto
import search.filter.ContainsPhrase
import search.filter.Distance
import search.filter.Filter
import search.filter.FromDate

class FilterStore {

    companion object {
        private val filtersKey = PreferenceKey<Set<String>>("dataFilters")
    }

    val storage = requireNotNull(AppLifecycleManager.instance).context.preferenceStore("gps_filter_lib")

    /**
     * Null until filters is first read; after that the getter returns this set and never reads
     * storage again, so later storage changes are not reflected.
     */
    var cachedFilters: Set<Filter>? = null

    val filters: Set<Filter> get() = cachedFilters ?: run {
        // A missing key gives an empty set, which is then cached like any other result.
        val savedFilters = storage.asReader()[filtersKey] ?: emptySet()
        val parsedFilters = savedFilters.mapNotNull { item ->
            runCatching {
                val list = item.split(";")
                // Example: "Distance;1.5;abc" becomes Distance(Pair(1.5, null)); an unknown type
                // name or too few fields throws inside runCatching and that entry is skipped.
                when (list[0]) {
                    "ContainsNotification" -> ContainsNotification
                    "ContainsPhrase" -> ContainsPhrase(list[1])
                    "ContainsPhoto" -> ContainsPhoto
                    "FromDate" -> FromDate(
                        Pair(
                            parseDate(list[1]),
                            parseDate(list[2])
                        )
                    )
                    "Distance" -> Distance(
                        Pair(
                            list[1].toDoubleOrNull(),
                            list[2].toDoubleOrNull()
                        )
                    )
                    "Altitude" -> Altitude(
                        Pair(
                            list[1].toDoubleOrNull(),
                            list[2].toDoubleOrNull()
                        )
                    )
                    else -> throw IllegalStateException("wrong key")
                }
            }.getOrNull()
        }.toSet()
        cachedFilters = parsedFilters
        parsedFilters
    }
}
