// STAND-IN for the in-house lifecycle library's invitation config (obfuscated t4.a_2), not among this build's libraries; only what CompatHolder calls.
package t4

class a_2(
    val token: Any?,
    val name: String,
    val manualInterval: Ha.a_2,
    val count: Int,
    val announceInterval: Ha.a_2,
    val enabled: Boolean
)
