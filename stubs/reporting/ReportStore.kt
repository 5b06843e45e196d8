// STAND-IN for the Facebook SDK's crash report store and upload (InstrumentUtility), which these
// machines lack: there is no report directory and nothing is sent.
package reporting

import callbacks.ReportCallback
import org.json.JSONArray
import java.io.File

object ReportStore {
    /** The SDK's report directory; null, as there is none. */
    @JvmStatic
    fun getReportDirectory(): File? = null

    /** Sends [data] as [type] to the Graph API; nothing is sent. */
    @JvmStatic
    fun sendReports(type: String, data: JSONArray, callback: ReportCallback) {
    }
}
