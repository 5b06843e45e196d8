package app.subscribe

import app.units.RadarUnits
import kotlinx.coroutines.channels.ProducerScope

/** The terrain radar's units as the settings last gave them, and the flows that follow them. */
object RadarUnitsHolder {
    var value: RadarUnits? = null
    val listeners: MutableSet<ProducerScope<RadarUnits>> = mutableSetOf()
}
