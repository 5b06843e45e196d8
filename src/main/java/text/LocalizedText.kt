package text

import java.time.LocalDate

/**
 * A calendar date (year, month, day) as the search's date filter holds it; it reads as ISO
 * yyyy-MM-dd, the form [app.dates.parseDate] reads back.
 */
data class LocalizedText(val value: LocalDate) : Comparable<LocalizedText> {
    override fun compareTo(other: LocalizedText): Int = value.compareTo(other.value)

    override fun toString(): String = value.toString()
}
