package mappers

import app.datastore.PreferencesSnapshot
import app.download.AppSettings
import app.location.WearUnits

/**
 * Maps the settings to what a screen reads of them. Kind 20: the unit settings (coordinate format
 * and the units of altitude, accuracy and distance).
 */
class DateFlowMapper(private val kind: Int) : (PreferencesSnapshot) -> WearUnits {
    override fun invoke(prefs: PreferencesSnapshot): WearUnits = when (kind) {
        20 -> AppSettings.getMapSettings(prefs)
        else -> throw IllegalArgumentException("Unknown settings mapping $kind")
    }
}
