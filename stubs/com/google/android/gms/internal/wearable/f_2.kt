// STAND-IN for play-services-wearable's shaded protobuf ByteString (obfuscated f_2), which is not
// among this build's libraries: f gives the size and d the byte at an index.
package com.google.android.gms.internal.wearable

class f_2(private val bytes: ByteArray) {
    fun f(): Int = bytes.size

    fun d(index: Int): Byte = bytes[index]
}
