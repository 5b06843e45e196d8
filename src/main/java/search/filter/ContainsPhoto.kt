/*
 * Stateless parcelable filter; its single instance stands for this condition.
 */
package search.filter

import app.valnonix.ValnoNixItem
import kotlinx.parcelize.Parcelize

@Parcelize
data object ContainsPhoto : Filter, ValnoNixItem
