// The billing library's premium state: premium when the purchase registry holds a purchase of the
// account (as Play Billing lists it).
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
