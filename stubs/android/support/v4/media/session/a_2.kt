// STAND-IN for the Facebook SDK's crash report loader (InstrumentData.Builder.load, merged into this
// obfuscated class), which these machines lack: a report file is read as a report the SDK can't use.
package android.support.v4.media.session

import reports.ReportData
import java.io.File

object a_2 {
    /** The report stored in [file]. */
    @JvmStatic
    fun t(file: File): ReportData = ReportData(file)
}
