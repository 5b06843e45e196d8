// STAND-IN for CameraX's UseCaseConfig.Builder (obfuscated N.o0_2), not among this build's libraries; only what CompatHolder calls.
package N

interface o0_2 {
    fun s(): C_2?

    fun F(): Q_2

    fun U(): p0_2
}
