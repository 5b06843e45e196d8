package app.settings

import androidx.lifecycle.lifecycleScope
import android.content.Context
import app.core.AppScope
import app.dispatch2.WearConnectivityManager
import app.sync3.DataManager
import kotlinx.coroutines.launch
import app.storage.DataStore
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

}
