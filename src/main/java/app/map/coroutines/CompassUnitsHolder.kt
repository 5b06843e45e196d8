package app.map.coroutines

import kotlinx.coroutines.channels.ProducerScope
import units.UnitsSettings

/** The compass's units as the settings last gave them, and the flows that follow them. */
object CompassUnitsHolder {
    var value: UnitsSettings? = null
    val listeners: MutableSet<ProducerScope<UnitsSettings>> = mutableSetOf()
}
