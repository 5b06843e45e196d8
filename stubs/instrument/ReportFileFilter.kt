// STAND-IN for the Facebook SDK's instrument report name filters (InstrumentUtility's filters), which these
// machines lack: crash shield reports (kind 2) and error reports (kind 3) by their name prefixes.
package instrument

import java.io.File
import java.io.FilenameFilter

class ReportFileFilter(val kind: Int) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean =
        name.startsWith(if (kind == 2) "shield_log_" else "error_log_") && name.endsWith(".json")
}
