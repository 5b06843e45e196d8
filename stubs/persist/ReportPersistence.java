// STAND-IN for Crashlytics' report persistence (Firebase Crashlytics is an outside service not among this build's
// libraries).
package persist;

import java.io.File;
import java.util.List;

public class ReportPersistence {
    public final FileStore fileStore;

    public ReportPersistence(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }
}
