// The ads library's timed ad removal: a watched remove-ads reward (LambdaDispatcher 24) keeps the ads
// away until the end time its tracker stored.
package adremoval

import app.ads2.AdsManager
import app.datastore.SharedPreferencesDataStore
import com.facebook.appevents.g_2
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.Clock

class AdRemovalManager(val purchase: AdRemovalPurchase) {
    fun isActive(): Boolean = purchase.adFreeDuration.isPositive()

    /** The ad-free time bought with a rewarded ad: what is left of it. */
    class AdRemovalPurchase(val adFreeDuration: Duration)

    companion object {
        /** The ad removal now: the time left to the end key of the remove-ads tracker's store, if any. */
        @JvmStatic
        fun current(): AdRemovalManager {
            val tracker = AdsManager.config?.removeAdsTracker
            val end = (tracker?.c as SharedPreferencesDataStore?)?.read()?.get(g_2.Q(tracker!!.d(null).second as String))
            val left = end?.let { (it - Clock.System.now().toEpochMilliseconds()).milliseconds } ?: Duration.ZERO
            return AdRemovalManager(AdRemovalPurchase(left.coerceAtLeast(Duration.ZERO)))
        }
    }
}
