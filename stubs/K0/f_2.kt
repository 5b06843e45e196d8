// STAND-IN for androidx.core's ContentInfoCompat (obfuscated K0.f_2), not among this build's libraries; only what CompatHolder calls.
package K0

class f_2(val compat: Any?)
