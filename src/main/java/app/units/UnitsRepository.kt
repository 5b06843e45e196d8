package app.units

import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.datastore.PreferencesSnapshot
import app.location.model.DistanceUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import flows.mapState
import t4.AppLifecycleManager

/**
 * The terrain radar's units: [distance] for the transect, [altitude] for the elevations.
 */
data class RadarUnits(val distance: DistanceUnit, val altitude: DistanceUnit)

/**
 * The units the user set in the app's settings.
 */
object UnitsRepository {

    /** The units as the settings [prefs] hold them (the distance and altitude unit settings). */
    fun read(prefs: PreferencesSnapshot): RadarUnits = RadarUnits(
        distance = AppSettings.getUnitForKey(prefs, AppSettings.locationUnitKey),
        altitude = AppSettings.getUnitForKey(prefs, AppSettings.accuracyUnitKey)
    )
}

/**
 * The set units, following the app's settings file.
 */
fun UnitsRepository.unitsState(scope: CoroutineScope): StateFlow<RadarUnits> {
    val settings = SharedPreferencesDataStore(requireNotNull(AppLifecycleManager.instance).context)
    return mapState(scope, settings.observe(scope)) { read(it) }
}
