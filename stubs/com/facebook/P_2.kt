// STAND-IN for the Facebook SDK's initialization state (FacebookSdk.isInitialized, merged into this
// obfuscated class), which these machines lack: the SDK is never initialized, so nothing it would
// send is sent.
package com.facebook

object P_2 {
    /** False: the SDK is not initialized. */
    @JvmStatic
    fun c(): Boolean = false
}
