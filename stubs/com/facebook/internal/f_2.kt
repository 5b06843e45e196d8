// STAND-IN for the Facebook SDK's CallbackManagerImpl.RequestCodeOffset (obfuscated f_2), which
// these machines lack: a gives the request code of an offset.
package com.facebook.internal

enum class f_2(private val offset: Int) {
    Login(0),
    Share(1);

    fun a(): Int = 0xface + offset
}
