// STAND-IN for the Facebook SDK's settings (obfuscated y_2: FacebookSdk's Graph domain and executor), which
// these machines lack: no Facebook domain is set and its executor runs nothing.
package com.facebook

import java.util.concurrent.Executor

object y_2 {
    /** The SDK's instance marker; nothing is set up here. */
    @JvmField
    val a: Any? = null

    @JvmField
    val q: String = ""

    /** The Graph API domain: none. */
    @JvmStatic
    fun b(): String = q

    @JvmStatic
    fun c(): Executor = Executor { }
}
