// STAND-IN for WorkManager's WorkContinuationImpl (obfuscated a2.n_2): its WorkManagerImpl (c) and
// the cycle check (V).
package a2

class n_2(@JvmField val c: q_2) {
    companion object {
        /** Whether the continuation reaches itself again; none here. */
        @JvmStatic
        fun V(continuation: n_2, visited: MutableSet<String>): Boolean = false
    }
}
