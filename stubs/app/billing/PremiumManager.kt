// STAND-IN for the billing library's premium state (Google Play Billing, an outside service these
// machines lack): nothing is bought, so premium never changes and its observers are never called.
package app.billing

import app.purchase.PremiumObserver

class PremiumManager {
    val observers = mutableSetOf<PremiumObserver>()

    /** Whether premium is owned: never, without Play Billing (GeofenceManager's free-tier check). */
    fun isPremium(): Boolean = false

    companion object {
        @JvmStatic
        val instance: PremiumManager? = PremiumManager()
    }
}
