// STAND-IN for Credential Manager's exception (obfuscated P0.d_2), not among this build's libraries; only what CompatHolder calls.
package P0

open class d_2 : Exception()
