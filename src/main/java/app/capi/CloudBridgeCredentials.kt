/*
 * Immutable data class holding a dataset ID, a Cloudbridge URL and an access key.
 */
package app.capi

data class CloudBridgeCredentials(val datasetID: String, val cloudBridgeURL: String, val accessKey: String) {

}
