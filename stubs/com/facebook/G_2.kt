// STAND-IN for the Facebook SDK's GraphRequest (obfuscated G_2), which these machines lack: the
// request is only described, never sent.
package com.facebook

import android.os.Bundle

class G_2(
    val accessToken: a_2?,
    val graphPath: String?,
    val parameters: Bundle?,
    val httpMethod: K_2?,
    val callback: com.facebook.internal.M_2?,
)
