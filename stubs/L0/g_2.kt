// STAND-IN for an androidx.core API 26 helper around a holder (obfuscated L0.g_2), not among this build's libraries; only what CompatHolder calls.
package L0

class g_2(val owner: Any?)
