// STAND-IN for Crashlytics' success continuation that sends the cached reports (Firebase Crashlytics is an outside service not among this build's
// libraries).
package tasks;

import com.google.android.gms.tasks.Task;

public interface LocationReceiver {
    Task sendCachedReports(Object obj);
}
