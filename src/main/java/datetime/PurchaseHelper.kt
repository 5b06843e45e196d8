package datetime

import java.time.Period

/** Reading the periods of billing offers. */
object PurchaseHelper {

    /** The ISO 8601 period [isoPeriod] (e.g. "P1M", "P1Y", "P1W") of a billing offer. */
    fun parsePeriod(isoPeriod: String): Period = Period.parse(isoPeriod)
}
