// STAND-IN for WorkManager's EnqueueRunnable.addToDatabase step (obfuscated t8.u0_2): enqueues a
// continuation's work in the database; nothing is stored here.
package t8

object u0_2 {
    @JvmStatic
    fun b(database: a2.WorkDatabase, configuration: Any, continuation: a2.n_2) {}
}
