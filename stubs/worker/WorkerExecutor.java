// STAND-IN for Crashlytics' worker executor (Firebase Crashlytics is an outside service not among this build's
// libraries).
package worker;

import java.util.concurrent.Executor;

public interface WorkerExecutor extends Executor {
}
