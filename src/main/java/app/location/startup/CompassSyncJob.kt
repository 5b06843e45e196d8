/*
 * Takes one `UnitPreferences` and publishes three unit objects, each built from its own pair of
 * preference fields. Each object is stored in its holder and then offered to every listener
 * channel of that holder. `trySend` never suspends, so a listener whose channel is full or closed
 * misses that value.
 */
package app.location.startup

import app.map.coroutines.CompassUnitsHolder
import app.subscribe.RadarUnitsHolder
import app.subscriptions.UnitsHolder
import com.melralor.gps.location.ui.MainActivity
import app.units.RadarUnits as ElevationUnits
import app.units.UnitsListener
import kotlinx.coroutines.channels.SendChannel
import search.filter.MeasurementUnits
import settings.UnitPreferences
import units.UnitsSettings

class CompassSyncJob(private val activity: MainActivity) {

    suspend operator fun invoke(params: UnitPreferences) {
        val unitsSettings = UnitsSettings(params.angleUnit, params.distanceUnit)
        // The holder is updated before the sends, so a listener that reads the holder sees the
        // same value it is sent.
        CompassUnitsHolder.value = unitsSettings
        // Publish the new value to every subscriber
        for (listener in CompassUnitsHolder.listeners) {
            (listener.channel as SendChannel<Any>).trySend(unitsSettings)
        }

        // `MeasurementUnits` takes altitude first, while `UnitsSettings` above takes angle and
        // distance.
        val measurementUnits = MeasurementUnits(params.altitudeUnit, params.distanceUnit)
        UnitsHolder.instance.units = measurementUnits
        for (listener in UnitsHolder.instance.keys) {
            ((listener as UnitsListener).channel as SendChannel<Any>).trySend(measurementUnits)
        }

        // Here distance comes before altitude, the reverse of `MeasurementUnits`.
        val elevationUnits = ElevationUnits(params.distanceUnit, params.altitudeUnit)
        RadarUnitsHolder.value = elevationUnits
        for (listener in RadarUnitsHolder.listeners) {
            (listener.channel as SendChannel<Any>).trySend(elevationUnits)
        }
    }
}
