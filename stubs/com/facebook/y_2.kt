// STAND-IN for the Facebook SDK's settings (FacebookSdk's Graph domain and executor), which these
// machines lack: the public Graph domain, and an executor that runs on the calling thread.
package com.facebook

import java.util.concurrent.Executor

object y_2 {
    /** The Graph API domain. */
    @JvmStatic
    fun b(): String = "facebook.com"

    /** The SDK's executor. */
    @JvmStatic
    fun c(): Executor = Executor { it.run() }
}
