/*
 * Search filter with optional start and end altitudes, also buildable from a pair.
 */
package search.filter

import app.valnonix.ValnoNixItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class Altitude(val start: Double?, val end: Double?) : Filter, ValnoNixItem {
    constructor(pair: Pair<Double?, Double?>) : this(pair.first, pair.second)

}
