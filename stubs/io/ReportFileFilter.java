// STAND-IN for Crashlytics' crash file filter (Firebase Crashlytics is an outside service not among this build's
// libraries).
package io;

import java.io.File;
import java.io.FilenameFilter;

public class ReportFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(".ae");
    }
}
