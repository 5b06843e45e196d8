// STAND-IN for WorkManager's EnqueueRunnable (obfuscated j2.a_2): whether enqueuing the continuation
// needs scheduling; never here.
package j2

object a_2 {
    @JvmStatic
    fun a(continuation: a2.n_2): Boolean = false
}
