// STAND-IN for a FutureCallback's failure (obfuscated data.location.m_2), not among this build's libraries; only what CompatHolder calls.
package data.location

interface m_2 {
    fun w(e: Throwable?)
}
