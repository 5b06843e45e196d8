// STAND-IN for androidx.core's font/emoji metadata item (obfuscated L0.e_2), not among this build's libraries; only what CompatHolder calls.
package L0

class e_2
