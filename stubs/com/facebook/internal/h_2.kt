// STAND-IN for the Facebook SDK's batch preparation (the request batch's validation before it is
// sent), which these machines lack: it does nothing.
package com.facebook.internal

import com.facebook.I_2

object h_2 {
    @JvmStatic
    fun i(batch: I_2) {
    }
}
