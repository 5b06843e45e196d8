// STAND-IN for Pangle's reward item interface (obfuscated i6.b_2), not among this build's libraries; only what CompatHolder calls.
package i6

interface b_2 {
    fun m(): String?

    fun T(): Int
}
