package app.purchase

/** Observes the premium state (app.billing.PremiumManager's observers). */
interface PremiumObserver
