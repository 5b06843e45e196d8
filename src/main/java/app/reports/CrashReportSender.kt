package app.reports

import com.google.android.gms.tasks.Task

/**
 * Sends the crash reports once the crash-time [settings] are known.
 */
interface CrashReportSender {
    fun sendCrashReports(settings: Any?): Task<Void>
}
