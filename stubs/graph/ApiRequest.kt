// STAND-IN for the Facebook SDK's Graph request (GraphRequest), which these machines lack: it holds what
// a POST request would send.
package graph

import instrument.ReportCallback
import org.json.JSONObject

class ApiRequest(val graphPath: String, val body: JSONObject, val callback: ReportCallback) {
    companion object {
        @JvmStatic
        fun newPostRequest(accessToken: Any?, graphPath: String, body: JSONObject, callback: ReportCallback): ApiRequest =
            ApiRequest(graphPath, body, callback)
    }
}
