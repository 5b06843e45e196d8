package app.requests

import app.datastore.PreferenceKey
import app.datastore.PreferencesEditor

/**
 * Editor lambda of the watch install flow: kind 2 stores [nodeId], the watch the app was sent to.
 */
class NodeRequest(private val nodeId: String, private val kind: Int) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        editor.put(PreferenceKey<String>("watchNodeId"), nodeId)
    }
}
