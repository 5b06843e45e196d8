package app.storage

import app.datastore.PreferencesEditor
import app.datastore.PreferencesImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Key-value settings store: batched edits, a read-only snapshot and a flow of snapshots.
 */
interface DataStore {

	fun edit(block: PreferencesEditor.() -> Unit)

	fun asReader(): PreferencesImpl

	fun observe(scope: CoroutineScope): StateFlow<PreferencesImpl>
}
