// STAND-IN for WorkManager's SystemJobScheduler statics (obfuscated d2.d_2): the app's pending jobs (f)
// and cancelling one (c).
package d2

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context

object d_2 {
    @JvmStatic
    fun f(context: Context, jobScheduler: JobScheduler): List<JobInfo>? = jobScheduler.allPendingJobs

    @JvmStatic
    fun c(jobScheduler: JobScheduler, id: Int) {
        jobScheduler.cancel(id)
    }
}
