// The billing library's manager: a purchase is owned when the purchase registry holds one of the
// account's (as Play Billing lists it).
package common

import events.LocationListener
import purchases.PurchaseRegistry

class BillingManager {
    /** Listeners of purchase changes: the purchase registry's. */
    val listeners: MutableSet<LocationListener> get() = requireNotNull(PurchaseRegistry.instance).listeners

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
    }

    /** Whether the premium purchase is owned: any purchase in the registry. */
    fun isPurchased(): Boolean = requireNotNull(PurchaseRegistry.instance).purchases.isNotEmpty()

    /** The premium check of the map's location menu (ActionDispatchFunction 8): the purchase above. */
    fun isPremium(): Boolean = isPurchased()
}
