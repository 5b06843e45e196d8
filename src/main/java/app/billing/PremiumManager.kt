// The billing library's premium state: premium when the purchase registry holds a purchase of the
// account (as Play Billing lists it); each change of the purchases goes to the observers.
package app.billing

import app.purchase.PremiumObserver
import events.LocationListener
import purchases.PurchaseRegistry

class PremiumManager : LocationListener {
    val observers = mutableSetOf<PremiumObserver>()

    init {
        requireNotNull(PurchaseRegistry.instance).listeners.add(this)
    }

    /** Whether premium is owned (GeofenceManager's free-tier check): any purchase in the registry. */
    fun isPremium(): Boolean = requireNotNull(PurchaseRegistry.instance).purchases.isNotEmpty()

    override fun onSettingsChanged() = observers.toList().forEach { it.refreshGeofences() }

    companion object {
        @JvmStatic
        val instance: PremiumManager? = PremiumManager()
    }
}
