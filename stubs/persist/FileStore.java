// STAND-IN for Crashlytics' file store (Firebase Crashlytics is an outside service not among this build's
// libraries).
package persist;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileStore {
    public final Object reportsDir;
    public final Object priorityReportsDir;
    public final Object nativeReportsDir;

    public FileStore(File reportsDir, File priorityReportsDir, File nativeReportsDir) {
        this.reportsDir = reportsDir;
        this.priorityReportsDir = priorityReportsDir;
        this.nativeReportsDir = nativeReportsDir;
    }

    public static List<File> listOrEmpty(File[] files) {
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
