// STAND-IN for CallbackToFutureAdapter.Resolver (obfuscated Q.c_2), not among this build's libraries; only what CompatHolder calls.
package Q

interface c_2 {
    fun W(completer: i0.h_2?): Any
}
