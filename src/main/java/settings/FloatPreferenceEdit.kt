/*
 * Preference edit action that stores the given float under the zoom level key.
 */
package settings

import app.datastore.PreferencesEditor
import app.download.AppSettings

class FloatPreferenceEdit(private val input: Float) :
    (PreferencesEditor) -> Unit {
    override fun invoke(edit: PreferencesEditor) {
        edit.put(AppSettings.zoomLevelKey, input)
    }
}
