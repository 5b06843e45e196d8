// STAND-IN for the billing library's manager (Google Play Billing, an outside service these machines
// lack): nothing is ever bought, so every purchase check answers unpaid.
package common

import events.LocationListener

class BillingManager {
    /** Listeners of purchase changes; without Play Billing none ever comes. */
    val listeners = mutableSetOf<LocationListener>()

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
    }

    /** Whether the premium purchase is owned: never, without Play Billing, unless a test sets it. */
    fun isPurchased(): Boolean = purchasedByTest

    companion object {
        /** Only a test's own call sets the premium purchase (there is no Play Billing here). */
        @JvmStatic
        var purchasedByTest = false
    }

    /** The premium check of the map's location menu (ActionDispatchFunction 8): the purchase above. */
    fun isPremium(): Boolean = isPurchased()
}
