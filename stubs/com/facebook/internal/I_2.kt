// STAND-IN for the Facebook SDK's data-processing check (Utility.isDataProcessingRestricted), which
// these machines lack: without the SDK, data processing counts as restricted, so no crash report is
// uploaded.
package com.facebook.internal

object I_2 {
    /** True: data processing is restricted. */
    @JvmStatic
    fun B(): Boolean = true
}
