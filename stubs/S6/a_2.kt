// STAND-IN for Play services' listener dispatcher (obfuscated S6.a_2), not among this build's libraries; only what CompatHolder calls.
package S6

class a_2 {
    fun c(listener: Any?, code: Int) {}
}
