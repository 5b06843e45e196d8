// STAND-IN for Play services' RemoteCall (obfuscated aa.f_2), not among this build's libraries; only what CompatHolder calls.
package aa

interface f_2 {
    fun accept(o: Any?, o1: Any?)
}
