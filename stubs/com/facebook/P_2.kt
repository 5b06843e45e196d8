// STAND-IN for the Facebook SDK's initialization state and user settings manager (FacebookSdk.isInitialized and
// the settings, merged into this obfuscated class), which these machines lack: the SDK is never initialized and
// nothing is enabled, so nothing it would send is sent.
package com.facebook

object P_2 {
    @JvmField
    val a = Initializer()

    @JvmField
    val g = Setting()

    /** False: the SDK is not initialized. */
    @JvmStatic
    fun c(): Boolean = false

    class Initializer {
        fun e() {}
    }

    class Setting {
        fun a(): Boolean = false
    }
}
