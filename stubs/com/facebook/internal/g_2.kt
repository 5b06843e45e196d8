// STAND-IN for the Facebook SDK's CallbackManagerImpl (obfuscated g_2), which these machines lack:
// a holds the callbacks by request code.
package com.facebook.internal

class g_2 {
    @JvmField
    val a: MutableMap<Int, Any?> = HashMap()
}
