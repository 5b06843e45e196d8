// STAND-IN for the Facebook SDK's AccessToken (obfuscated a_2), which these machines lack: the
// token [e] and its expiry [a]. The SDK keeps no session here, so there is no current token unless a
// test sets [current].
package com.facebook

import java.util.Date

class a_2(@JvmField val e: String, @JvmField val a: Date) {
    companion object {
        @JvmStatic
        var current: a_2? = null
    }
}
