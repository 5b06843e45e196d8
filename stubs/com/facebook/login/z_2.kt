// STAND-IN for the Facebook SDK's LoginManager (obfuscated z_2), which these machines lack: the
// shared instance d, created under the lock b, and logOut, which has no session to end here.
package com.facebook.login

class z_2 {
    fun logOut() {
    }

    companion object {
        @JvmField
        val b = Any()

        @JvmField
        @Volatile
        var d: z_2? = null
    }
}
