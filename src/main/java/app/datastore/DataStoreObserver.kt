/*
 * Connects a store's listener set to a callbackFlow: an ObserverState stays registered in the
 * store until the producer scope closes.
 */
package app.datastore

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class DataStoreObserver(
	private val owner: SharedPreferencesDataStore
) {

	suspend fun observe(scope: ProducerScope<PreferencesImpl>) {
		val state = ObserverState(scope, owner)
		owner.listeners += state

		scope.awaitClose { owner.listeners -= state }
	}
}
