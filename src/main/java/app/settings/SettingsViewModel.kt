package app.settings

import androidx.lifecycle.lifecycleScope
import android.content.Context
import app.core.AppScope
import app.dispatch2.WearConnectivityManager
import app.sync3.DataManager
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import app.datastore.SharedPreferencesDataStore
import app.storage.DataStore
import app.storage.DataStoreListener
import t4.AppLifecycleManager

class SettingsViewModel(
	val context: Context,
	val dataStore: DataStore,
	val repository: AppLifecycleManager,
	val source: WearConnectivityManager,
	val dataManager: DataManager,
	val scope: AppScope,
) {
	suspend fun fetchValue(key: String) =
		source.showInstallPrompt(key)

	// Not suspend, uses launch for async operation
	fun observeUpdates() {
		// Runs in the lifecycle owner's scope, so the observation is cancelled when that lifecycle
		// is destroyed.
		repository.lifecycleOwner.lifecycleScope.launch { observeUpdatesBlock() }
	}

	/**
	 * Until cancelled, each change of the settings in [dataStore] is passed on to the data manager's
	 * listeners, so the saved locations they show are shown again with the changed settings.
	 */
	private suspend fun observeUpdatesBlock() {
		val store = dataStore as SharedPreferencesDataStore
		// The store holds its listeners weakly; this frame keeps the listener while observing.
		val listener = DataStoreListener { dataManager.notifyListeners() }
		store.listeners.add(listener)
		try {
			awaitCancellation()
		} finally {
			store.listeners.remove(listener)
		}
	}

}
