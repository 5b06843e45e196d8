// STAND-IN for WorkManager's constraint log tag (obfuscated e2.l_2.a).
package e2

object l_2 {
    @JvmField
    val a: String = "NetworkRequestConstraintController"
}
