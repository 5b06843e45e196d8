/*
 * Writes enabled into preferences: kind 0 stores it under the show-on-next-click key, and any
 * other kind stores it under the interstitial preference key.
 */
package app.ads2

import app.datastore.PreferencesEditor
import app.prefs.InterstitialPrefs

class DataStoreBoolEditor(
    val kind: Int,
    val enabled: Boolean,
) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        when (kind) {
            0 -> editor.put(AdsManager.showOnNextClickKey, enabled)
            else -> editor.put(InterstitialPrefs.KEY, enabled)
        }
    }
}
