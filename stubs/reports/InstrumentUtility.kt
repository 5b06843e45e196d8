// STAND-IN for the Facebook SDK's instrument report store (InstrumentUtility), which these machines lack:
// there is no report directory and nothing is sent.
package reports

import instrument.ReportCallback
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object InstrumentUtility {
    @JvmStatic
    fun reportDir(): File? = null

    @JvmStatic
    fun readJson(name: String): JSONObject? = null

    @JvmStatic
    fun sendReports(type: String, data: JSONArray, callback: ReportCallback) {
    }
}
