// STAND-IN for the billing library's purchase registry (Google Play Billing, an outside service these
// machines lack): it holds no purchases, so its listeners are never called.
package purchases

import events.LocationListener

class PurchaseRegistry {
    val listeners = mutableSetOf<LocationListener>()

    companion object {
        @JvmStatic
        val instance: PurchaseRegistry? = PurchaseRegistry()
    }
}
