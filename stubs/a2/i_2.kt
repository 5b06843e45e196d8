// STAND-IN for WorkManager's Schedulers (obfuscated a2.i_2): schedule(configuration, database,
// schedulers); no scheduler runs here.
package a2

object i_2 {
    @JvmStatic
    fun b(configuration: Any, database: WorkDatabase, schedulers: List<Any>) {}
}
