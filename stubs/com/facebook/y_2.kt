// STAND-IN for the Facebook SDK's settings (obfuscated y_2), which these machines lack: no
// Facebook domain is set and its executor runs nothing.
package com.facebook

import java.util.concurrent.Executor

object y_2 {
    /** The SDK's instance marker; nothing is set up here. */
    @JvmField
    val a: Any? = null

    @JvmField
    val q: String = ""

    @JvmStatic
    fun c(): Executor = Executor { }
}
