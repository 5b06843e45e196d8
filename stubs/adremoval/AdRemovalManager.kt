// STAND-IN for the ads library's timed ad removal (rewarded ads, an outside service these machines
// lack): no ad is ever watched, so ads are never removed.
package adremoval

import kotlin.time.Duration

class AdRemovalManager(val purchase: AdRemovalPurchase) {
    fun isActive(): Boolean = false

    /** The ad-free time bought with a rewarded ad. */
    class AdRemovalPurchase(val adFreeDuration: Duration)

    companion object {
        private val none = AdRemovalManager(AdRemovalPurchase(Duration.ZERO))

        @JvmStatic
        fun current(): AdRemovalManager = none
    }
}
