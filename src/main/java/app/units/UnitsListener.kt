package app.units

import kotlinx.coroutines.channels.SendChannel
import search.filter.MeasurementUnits

/** Hears the measurement units change (app.subscriptions.UnitsHolder's keys) through its [channel]. */
interface UnitsListener {
    val channel: SendChannel<MeasurementUnits>
}
