package app.datastore

import app.storage.DataStoreListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends a fresh snapshot of the store into the observing flow on each change.
 */
internal class ObserverState(
	private val scope: ProducerScope<PreferencesImpl>,
	private val owner: SharedPreferencesDataStore
) : DataStoreListener {

	override fun onDataStoreChanged(dataStore: SharedPreferencesDataStore) {
		scope.trySend(owner.asReader())
	}
}
