package settings

import app.datastore.PreferencesSnapshot
import app.download.AppSettings
import app.location.model.DistanceUnit
import app.location.model.UnitConverter

/** The units the settings hold: [angleUnit] is the coordinate format. */
data class UnitPreferences(val angleUnit: UnitConverter, val distanceUnit: DistanceUnit, val altitudeUnit: DistanceUnit)

/** The units as the settings [prefs] hold them (the coordinate format, distance and altitude unit settings). */
fun UnitPreferences(prefs: PreferencesSnapshot) = UnitPreferences(
    AppSettings.getLocationUnit(prefs),
    AppSettings.getUnitForKey(prefs, AppSettings.locationUnitKey),
    AppSettings.getUnitForKey(prefs, AppSettings.accuracyUnitKey),
)
