// STAND-IN for CameraX's CaptureSession (obfuscated E.f0_2), not among this build's libraries; only what CompatHolder calls.
package E

class f0_2 {
    @JvmField
    val a = Any()

    @JvmField
    val e = Holder()

    @JvmField
    var l: Int = 0

    fun b() {}

    class Holder {
        @JvmField
        var b: Any? = A0_2()
    }
}
