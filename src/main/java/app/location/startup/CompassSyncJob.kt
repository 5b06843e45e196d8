package app.location.startup

import app.map.coroutines.CompassUnitsHolder
import app.subscribe.RadarUnitsHolder
import app.subscriptions.UnitsHolder
import com.melralor.gps.location.ui.MainActivity
import elevation.ElevationUnits
import Ka.s_2
import search.filter.MeasurementUnits
import settings.UnitPreferences
import units.UnitsSettings

/**
 * Each holder's value is stored before its listeners are told, so a later subscriber reads the
 * latest units.
 */
class CompassSyncJob(private val activity: MainActivity) {

    suspend operator fun invoke(params: UnitPreferences) {
        // Reading the lateinit property fails fast when injection has not run yet
        activity.gpsCompass
        val unitsSettings = UnitsSettings(params.angleUnit, params.distanceUnit)
        CompassUnitsHolder.value = unitsSettings
        // Publish the new value to every subscriber
        for (listener in CompassUnitsHolder.listeners) {
            (listener.channel as s_2).q(unitsSettings)
        }

        activity.valnoNix
        // Altitude comes first here, but ElevationUnits below takes distance first.
        val measurementUnits = MeasurementUnits(params.altitudeUnit, params.distanceUnit)
        UnitsHolder.value = measurementUnits
        for (listener in UnitsHolder.listeners) {
            (listener.channel as s_2).q(measurementUnits)
        }

        activity.terrainRadar
        val elevationUnits = ElevationUnits(params.distanceUnit, params.altitudeUnit)
        RadarUnitsHolder.value = elevationUnits
        for (listener in RadarUnitsHolder.listeners) {
            (listener.channel as s_2).q(elevationUnits)
        }
    }
}
