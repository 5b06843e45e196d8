// STAND-IN for the Facebook SDK's crash report (InstrumentData), which these machines lack: a report
// read from [file] is never valid, so it is never sent.
package reports

import java.io.File

class ReportData(val file: File) {
    /** False: without the SDK no report can be read. */
    fun isValid(): Boolean = false
}
