// STAND-IN for the Play install referrer's connection listener (not among this build's libraries).
package app.auth2

interface ClientListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
}
