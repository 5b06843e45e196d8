/*
 * Runs a full sync and then schedules an upload; AuthEventHandler launches it on app start and on
 * login.
 */
package app.sync3

import kotlinx.coroutines.CoroutineScope

class DataSyncJob(
    private val owner: AuthEventHandler,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.dataManager.syncAll()
        owner.scheduleUploadIfNeeded()
    }
}
