// STAND-IN for the in-house lifecycle library's content token (obfuscated R3.a_2), not among this build's libraries; only what CompatHolder calls.
package R3

object a_2 {
    @JvmStatic
    fun a(context: Any?, name: String): Any = name
}
