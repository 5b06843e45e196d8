// STAND-IN for the altitude library's MapParamsProto (obfuscated androidx.core.location.altitude.impl.proto.G_2), not among this build's libraries; only what CompatHolder calls.
package androidx.core.location.altitude.impl.proto

class G_2 {
    companion object {
        @JvmStatic
        @Throws(w_2::class)
        fun r(bytes: ByteArray?): G_2 = G_2()
    }
}
