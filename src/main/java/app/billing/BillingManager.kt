package app.billing

import purchases.PurchaseRegistry

/**
 * A merged class of the billing library: the premium check of the account's sync screen
 * (SyncFragment), and a text helper of the export (ActionDispatchFunction case 15).
 */
class BillingManager {
    /** Whether premium is owned: a purchase of the account in the purchase registry. */
    fun isPremium(): Boolean = requireNotNull(PurchaseRegistry.instance).purchases.isNotEmpty()

    companion object {
        /** A waypoint's description as the GPX desc element takes it, on one line. */
        fun formatDescription(text: String): String = text.lines().filter { it.isNotBlank() }.joinToString(", ")
    }
}
