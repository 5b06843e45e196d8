// STAND-IN for Crashlytics' core (Firebase Crashlytics is not among this build's libraries): its
// controller with the report sender and worker; no report is sent.
package app.regex

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class AppSettingsHolder(val controller: Controller) {
    class Controller(val reportSender: ReportSender, val worker: Worker) {
        /** Logs the app-exception events for analytics; there is no analytics here. */
        fun logAppExceptionEvents(): Task<Void> = Tasks.forResult(null)
    }

    class ReportSender {
        fun sendReports(sessionId: String?, executor: Executor): Task<Void> = Tasks.forResult(null)
    }

    class Worker(val executor: Executor)
}
