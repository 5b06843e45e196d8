/*
 * Runs the pending data sync as a WorkManager coroutine worker and supplies the notification shown
 * while it runs in the foreground. doWork hands the whole job to DataManager.syncPending and maps
 * its outcome onto a WorkManager result. getForegroundInfo creates a low-importance channel and
 * builds an ongoing notice whose single action cancels this work by its id.
 */
package com.melralor.gps.location.model.cloud

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.melralor.gps.location.R
import app.sync3.DataManager
import t4.AppLifecycleManager as LifecycleManager

class UploadWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val notificationManager: NotificationManagerCompat,
    private val workManager: WorkManager,
    private val dataManager: DataManager,
    private val lifecycleManager: LifecycleManager
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // syncPending returns a nullable Result: a failure asks WorkManager to retry later, a
        // success finishes the work, and a null result also counts as success, so the work is not
        // rescheduled.
        return dataManager.syncPending()
            ?.fold(
                onSuccess = { Result.success() },
                onFailure = { Result.retry() }
            )
            ?: Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(R.string.app_name)
        val cancel = applicationContext.getString(R.string.cancel_upload)

        // The cancel intent targets this worker's own id, so the notification action stops just
        // this upload and not other queued work.
        val intent = workManager.createCancelPendingIntent(id)
        // Prefixing the app id keeps the channel id distinct per app, e.g. "<appId>_Upload".
        val channelId = lifecycleManager.appId + "_Upload"
        val name = "Upload data"
        // IMPORTANCE_LOW keeps the ongoing upload notice silent. Creating a channel that already
        // exists is harmless.
        val channel = NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(name)
            .build()
        notificationManager.createNotificationChannel(channel)
        // Ongoing with contextual actions turned off, so the notice cannot be swiped away and
        // cancel is its only action. 3522 is passed to ForegroundInfo as the notification id, the
        // same on every call.
        NotificationCompat.Builder(applicationContext, channelId)
            .setTicker(title)
            .setContentTitle(title)
            .setContentText(applicationContext.getString(R.string.upload_in_progress))
            .setSmallIcon(R.drawable.ic_ghost_note_24px)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setAllowSystemGeneratedContextualActions(false)
            .setOngoing(true)
            .addAction(android.R.drawable.ic_delete, cancel, intent)
            .build()
            .let { return ForegroundInfo(3522, it) }
    }
}
