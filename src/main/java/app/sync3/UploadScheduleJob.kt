/*
 * Enqueues one expedited UploadWorker request, needing a network connection, when the DataManager
 * counts pending items.
 */
package app.sync3

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import com.melralor.gps.location.model.cloud.UploadWorker
import kotlinx.coroutines.CoroutineScope

class UploadScheduleJob(
    private val owner: AuthEventHandler,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pending = owner.dataManager.countItems()
        // With a count of zero the job ends without touching WorkManager.
        if (pending == 0) return
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(UploadWorker::class.java)
            .setConstraints(constraints)
            .setExpedited(OutOfQuotaPolicy.DROP_WORK_REQUEST)
            .build()
        owner.workManager.enqueue(request)
    }
}
