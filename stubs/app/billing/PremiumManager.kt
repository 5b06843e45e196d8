// STAND-IN for the billing library's premium state (Google Play Billing, an outside service these
// machines lack): premium when the purchase registry holds a purchase (set by a test's own call).
package app.billing

import app.purchase.PremiumObserver
import purchases.PurchaseRegistry

class PremiumManager {
    val observers = mutableSetOf<PremiumObserver>()

    /** Whether premium is owned (GeofenceManager's free-tier check): any purchase in the registry. */
    fun isPremium(): Boolean = requireNotNull(PurchaseRegistry.instance).purchases.isNotEmpty()

    companion object {
        @JvmStatic
        val instance: PremiumManager? = PremiumManager()
    }
}
