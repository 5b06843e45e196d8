// STAND-IN for the Facebook SDK's GraphRequest (obfuscated G_2), which these machines lack: the
// request is only described, never sent: executing it answers with an error.
package com.facebook

import android.os.Bundle

class G_2(
    val accessToken: a_2?,
    val graphPath: String?,
    val parameters: Bundle?,
    val httpMethod: K_2?,
    val callback: com.facebook.internal.M_2?,
) {
    /** Would send the request and wait for the Graph API's answer; nothing is sent, so the answer is an error. */
    fun executeAndWait(): J = J(r("The Graph API is not reached here"), null)
}
