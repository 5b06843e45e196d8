/*
 * Keeps process-wide Cloudbridge state in a companion object. configure stores credentials built
 * from its three arguments and replaces transformedEvents with a new empty list, which the events
 * getter then returns. transformedEvents is lateinit, so reading events before the first configure
 * call throws.
 */
package app.capi

import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import java.net.HttpURLConnection

class CapiTransformerWebRequests {
    companion object {
        var cloudBridgeCredentials: CloudBridgeCredentials? = null
        lateinit var transformedEvents: List<Any>
        var eventCount = 0
        val successStatusCodes = hashSetOf<Int>(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_ACCEPTED)
        /**
         * 429 is the HTTP status for too many requests.
         */
        val retryStatusCodes = hashSetOf<Int>(HttpURLConnection.HTTP_UNAVAILABLE, HttpURLConnection.HTTP_GATEWAY_TIMEOUT, 429)

        fun configure(datasetId: String, url: String, accessKey: String) {
            Logger.log(LoggingBehavior.APP_EVENTS, "CAPITransformerWebRequests", " \n\nCloudbridge Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n", datasetId, url, accessKey)
            cloudBridgeCredentials = CloudBridgeCredentials(datasetId, url, accessKey)
            transformedEvents = arrayListOf()
        }

        val events: List<Any>
            get() = transformedEvents
    }
}
