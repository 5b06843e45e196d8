// STAND-IN for kotlinx.coroutines' CancellableContinuation (obfuscated Ia.k_2), not among this build's libraries; only what CompatHolder calls.
package Ia

interface k_2 {
    fun z(): Boolean

    fun j(value: Any?)
}
