// STAND-IN for an androidx.core base helper around a holder (obfuscated L0.f_2), not among this build's libraries; only what CompatHolder calls.
package L0

class f_2(val owner: Any?)
