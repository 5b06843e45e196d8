// STAND-IN for the billing library's purchase registry (Google Play Billing, an outside service these
// machines lack): it holds the purchases' product ids, none unless a test's own call sets one; its
// listeners hear each purchase set.
package purchases

import events.LocationListener

class PurchaseRegistry {
    val listeners = mutableSetOf<LocationListener>()

    /** The product ids bought: none, since nothing is bought without Play Billing. */
    val purchases = mutableSetOf<String>()

    /** For tests only: [productId] counts as bought, and the listeners hear of it. */
    fun setPurchase(productId: String) {
        purchases.add(productId)
        listeners.toList().forEach { it.onSettingsChanged() }
    }

    companion object {
        @JvmStatic
        val instance: PurchaseRegistry? = PurchaseRegistry()
    }
}
