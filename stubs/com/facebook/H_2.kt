// STAND-IN for the Facebook SDK's Graph request task (GraphRequestAsyncTask), which these machines
// lack: nothing is sent.
package com.facebook

import java.util.concurrent.Executor

class H_2(val batch: I_2) {
    /** Would send the batch on [executor]; nothing is sent. */
    fun executeOnExecutor(executor: Executor): H_2 = this
}
