/*
 * Writes value into preferences: kind 0 casts target to the preference key itself, and any other
 * kind reads the key from a PrefsOwner target.
 */
package app.ads2

import app.core.PrefsOwner
import app.datastore.PreferenceKey
import app.datastore.PreferencesEditor

class DataStoreIntEditor(
    val value: Int,
    val kind: Int,
    val target: Any,
) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        when (kind) {
            0 -> editor.put(target as PreferenceKey<*>, value)
            else -> editor.put((target as PrefsOwner).key, value)
        }
    }
}
