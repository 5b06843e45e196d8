package app.units

/** Hears the measurement units change (app.subscriptions.UnitsHolder's keys). */
interface UnitsListener
