// STAND-IN for an R8-merged WorkManager runnable (obfuscated W.f_2); kind 13 cancels the work of an id
// in WorkManagerImpl's database, which these stand-ins do not store.
package W

class f_2(private val owner: Any?, private val kind: Int, private val arg: Any?) : Runnable {
    override fun run() {}
}
