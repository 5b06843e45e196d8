// The billing library's purchase registry: the product ids of the account's purchases as Play
// Billing lists them (BillingDataSourceImpl hands it the purchases at start and on each change); its
// listeners hear each change.
package purchases

import com.android.billingclient.api.Purchase
import events.LocationListener

class PurchaseRegistry {
    val listeners = mutableSetOf<LocationListener>()

    /** The product ids bought. */
    val purchases = mutableSetOf<String>()

    /** Takes Play's [list]: all the account's purchases when [owned], else new ones; the listeners hear of it. */
    fun update(list: List<Purchase>, owned: Boolean) {
        if (owned) purchases.clear()
        list.flatMapTo(purchases) { it.products }
        listeners.toList().forEach { it.onSettingsChanged() }
    }

    companion object {
        @JvmStatic
        val instance: PurchaseRegistry? = PurchaseRegistry()
    }
}
