// STAND-IN for the Facebook SDK's crash report file filter (InstrumentUtility's name filters), which
// these machines lack: it accepts the SDK's crash report names ("crash_log_…json").
package reports

import java.io.File
import java.io.FilenameFilter

class ReportFileFilter(val kind: Int) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean = name.startsWith("crash_log_") && name.endsWith(".json")
}
