package app.radar.elevation

import app.datastore.PreferencesImpl
import app.files.PreferenceKeys

/**
 * The preference readers of RadarSettingsMapper.kt as one transform, picked by kind ([clock]), over
 * a preferences snapshot. Kind 15 is readOverlayIndex: the selected overlay, i.e. the text-photo
 * pager's current page ([PreferenceKeys.CURRENT_ITEM_POSITION]), 0 when none is stored. The other
 * kinds read the terrain radar's androidx preferences, which no caller hands this class yet.
 */
class RadarSettingsMapper(val clock: Int) : (Any?) -> Any? {

    override fun invoke(preferences: Any?): Any? = when (clock) {
        15 -> (preferences as PreferencesImpl)[PreferenceKeys.CURRENT_ITEM_POSITION] ?: 0
        else -> throw IllegalArgumentException("No preference reader of kind $clock")
    }
}
