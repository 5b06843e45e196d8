/*
 * Turns app-start, login, logout, delete and data-change callbacks into work on a DataManager.
 * Start and login launch DataSyncJob, which syncs everything and then calls
 * scheduleUploadIfNeeded. Data changes call scheduleUploadIfNeeded directly, and it launches
 * UploadScheduleJob only for a signed-in user with connectivity. All launched jobs share one
 * lifecycle-bound coroutine scope.
 */
package app.sync3

import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.work.WorkManager
import t4.AppLifecycleManager
import auth.account.Account
import app.sync3.AuthListener
import auth.account.LoggedUserInfoProvider as AuthManager
import app.account.AccountHelper
import kotlinx.coroutines.launch
import network.ConnectivityMonitor
import startup.AppStartListener
import app.storage.DataStore as LocalStore

class AuthEventHandler(
    val appLifecycleManager: AppLifecycleManager,
    val dataManager: DataManager,
    val workManager: WorkManager,
    localStore: LocalStore,
    val authManager: AuthManager,
    val connectivity: ConnectivityMonitor,
) : AuthListener, DataChangeListener, AppStartListener {

    /**
     * This scope is cancelled when the lifecycle reaches DESTROYED, which also cancels any sync or
     * upload job still running.
     */
    val scope: LifecycleCoroutineScope = appLifecycleManager.lifecycleOwner.lifecycle.coroutineScope

    override fun onAppStarted() {
        scope.launch(block = DataSyncJob(this))
    }

    override suspend fun onPreLogout(account: Account) {
        Log.d("halo_my_gps", arrayOf<Any?>("onPreLogout", account).joinToString(", "))
        // A failed refresh is only logged, and logout continues regardless.
        dataManager.refreshCache().onFailure { Log.e("halo_my_gps", "onPreLogout failed", it) }
    }

    override fun onLogin(account: Account) {
        scope.launch(block = DataSyncJob(this))
        Log.d("halo_my_gps", arrayOf<Any?>("onLogin", account).joinToString(", "))
    }

    override fun onDataChanged() {
        scheduleUploadIfNeeded()
    }

    override suspend fun onPreDelete(account: Account): Result<Unit> {
        return dataManager.downloadItems()
    }

    // Uploads are only scheduled for a signed-in user while connectivity allows it.
    fun scheduleUploadIfNeeded() {
        // Throws IllegalStateException if no service has been set.
        val currentAuthManager = requireNotNull(AccountHelper.service)
        if (currentAuthManager.getCurrentAccount() != null && connectivity.isAvailable()) {
            scope.launch(block = UploadScheduleJob(this))
        }
    }
}
