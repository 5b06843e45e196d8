/*
 * Writes one Int into a PreferencesEditor under a key picked by an edit-kind code, for use as an
 * editor callback.
 */
package app.recommendation

import app.datastore.PreferencesEditor
import app.dialogs.LatLngInputDialog
import app.files.PreferenceKeys
import app.settings.LegacyPreferenceKeys

class PreferenceIntEditor(
    private val value: Int,
    private val editKind: Int
) : (PreferencesEditor) -> Unit {
    override fun invoke(shared: PreferencesEditor) {
        // Codes are matched against enum ordinals 0, 1 and 2, and any other code, such as 3 or -1,
        // falls to else, so reordering EditKind changes which key is written.
        when (editKind) {
            EditKind.RateCounter.ordinal -> shared.put(RateCounterStore.rateCounterKey, value)
            EditKind.CoordinateIndex.ordinal -> shared.put(LatLngInputDialog.coordinateIndexKey, value)
            EditKind.Key.ordinal -> shared.put(LegacyPreferenceKeys.key, value)
            // Every other kind writes the current item position.
            else -> shared.put(PreferenceKeys.CURRENT_ITEM_POSITION, value)
        }
    }

    private enum class EditKind {
        RateCounter,
        CoordinateIndex,
        Key
    }
}
