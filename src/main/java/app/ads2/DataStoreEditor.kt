/*
 * Edits one preference key: kind 0 resets it to zero, and any other kind stores the current time
 * in epoch milliseconds.
 */
package app.ads2

import app.datastore.KeyImpl
import app.datastore.PreferencesEditor
import kotlinx.datetime.Clock

class DataStoreEditor(
    val key: KeyImpl<*>,
    val kind: Int,
) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        when (kind) {
            0 -> editor.put(key, 0L)
            else -> editor.put(key, Clock.System.now().toEpochMilliseconds())
        }
    }
}
