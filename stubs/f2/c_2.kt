// STAND-IN for WorkManager's constraint controller (obfuscated f2.c_2): its tracker (a).
package f2

class c_2(@JvmField val a: ConstraintTracker)

/**
 * WorkManager's ConstraintTracker: its lock (c), its listeners (d) and stopTracking (d()).
 */
open class ConstraintTracker {
    @JvmField
    val c = Any()

    @JvmField
    val d = LinkedHashSet<a_2>()

    fun d() {}
}
