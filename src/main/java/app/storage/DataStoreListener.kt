package app.storage

import app.datastore.SharedPreferencesDataStore

/**
 * Told after any entry of the store changed.
 */
fun interface DataStoreListener {

	fun onDataStoreChanged(dataStore: SharedPreferencesDataStore)
}
