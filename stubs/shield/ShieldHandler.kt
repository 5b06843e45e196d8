// STAND-IN for the Facebook SDK's crash shield (CrashShieldHandler), which these machines lack: no class
// is marked as crashing, and a caught error is dropped.
package shield

object ShieldHandler {
    @JvmStatic
    var enabled = false

    @JvmStatic
    fun isCrashing(type: Class<*>): Boolean = false

    @JvmStatic
    fun handle(error: Throwable, type: Class<*>) {
    }
}
