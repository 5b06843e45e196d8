// STAND-IN for a Play services client (obfuscated N6.d_2), not among this build's libraries; only what CompatHolder calls.
package N6

class d_2 {
    fun t(): Any = m_2()
}
