// STAND-IN for Crashlytics' controller (Firebase Crashlytics is an outside service not among this build's
// libraries).
package crash;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.ReportFileFilter;
import java.io.File;
import java.util.concurrent.Executor;

/**
 * Builds its parts from the constructor arguments: the directory, persistence and executor each go
 * into a small holder class, while prepareSend and sendReports have empty bodies, so neither sends
 * anything.
 */
public class CrashController {
    public static final ReportFileFilter reportFilter = new ReportFileFilter();

    public final Files crashFiles;
    public final ReportManager reportManager;
    public final ReportingCoordinator reportingCoordinator = new ReportingCoordinator();
    public final DataCollection dataCollection;
    public final Worker worker;
    public final TaskCompletionSource<Void> unsentReportsHandled = new TaskCompletionSource<>();

    public CrashController(File directory, Object persistence, DataCollection dataCollection, worker.WorkerExecutor executor) {
        this.crashFiles = new Files(directory);
        this.reportManager = new ReportManager(persistence);
        this.dataCollection = dataCollection;
        this.worker = new Worker(executor);
    }

    /** Nothing is prepared here: there is no report server. */
    public static void prepareSend(CrashController controller) {
    }

    public static class Files {
        public final Object directory;

        public Files(Object directory) {
            this.directory = directory;
        }
    }

    public static class ReportManager {
        public final Object persistence;

        public ReportManager(Object persistence) {
            this.persistence = persistence;
        }
    }

    public static class ReportingCoordinator {
        /** With no report server nothing is sent. */
        public void sendReports(Object settings, Executor executor) {
        }
    }

    public static class Worker {
        public final worker.WorkerExecutor executor;

        public Worker(worker.WorkerExecutor executor) {
            this.executor = executor;
        }
    }
}
