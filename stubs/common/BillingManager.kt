// STAND-IN for the billing library's manager (Google Play Billing, an outside service these machines
// lack): a purchase is owned only when the purchase registry holds one (set by a test's own call).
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
