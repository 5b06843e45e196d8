/*
 * Parcelable filter whose only value is one phrase string.
 */
package search.filter

import app.valnonix.ValnoNixItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContainsPhrase(val phrase: String) : Filter, ValnoNixItem
