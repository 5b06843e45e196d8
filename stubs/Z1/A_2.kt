// STAND-IN for WorkManager's operation state (obfuscated Z1.A_2), not reachable under its served
// name: it is the tracer, the in-progress state (c) and the operation the traced launch returns.
package Z1

open class A_2 {
    companion object {
        @JvmField
        val c = A_2()
    }
}
