// STAND-IN for the Facebook SDK's user settings manager (obfuscated): analytics is an outside service these machines
// lack, so nothing is enabled here.
package com.facebook

object P_2 {
    @JvmField
    val a = Initializer()

    @JvmField
    val g = Setting()

    class Initializer {
        fun e() {}
    }

    class Setting {
        fun a(): Boolean = false
    }
}
