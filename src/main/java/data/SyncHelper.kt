package data

import app.sync3.DataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts a sync of the saved locations with the cloud: the pending ones go up.
 */
class SyncHelper(private val dataManager: DataManager, private val scope: CoroutineScope) {
    fun sync() {
        scope.launch { dataManager.syncPending() }
    }
}
