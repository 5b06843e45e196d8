package app.dates

import java.time.LocalDate
import text.LocalizedText

/** The date [text] names (yyyy-MM-dd), or null when it names none, e.g. a placeholder. */
fun parseDate(text: String): LocalizedText? = runCatching { LocalizedText(LocalDate.parse(text)) }.getOrNull()

/**
 * Whether [range] makes a filter: at least one bound is set, and when both are, the first is not
 * after the second.
 */
fun <T : Comparable<T>> isValidRange(range: Pair<T?, T?>): Boolean {
    val (from, to) = range
    if (from == null && to == null) return false
    return from == null || to == null || from <= to
}
