// STAND-IN for a kotlin.time duration holder (obfuscated Ha.a_2), not among this build's libraries; only what CompatHolder calls.
package Ha

class a_2(@JvmField val value: Long)
