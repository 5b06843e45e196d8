package app.purchase

/** Observes the premium state (app.billing.PremiumManager's observers): each change of the purchases. */
interface PremiumObserver {
    fun refreshGeofences()
}
