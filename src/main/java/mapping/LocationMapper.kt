package mapping

import java.time.Period

/** Measures of billing periods, for ordering offers. */
object LocationMapper {

    /** The length of [period] in days, a year taken as 365 days and a month as 30. */
    fun periodLength(period: Period): Long = period.years * 365L + period.months * 30L + period.days
}
