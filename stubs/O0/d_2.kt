// STAND-IN for Credential Manager's response (obfuscated O0.d_2), not among this build's libraries; only what CompatHolder calls.
package O0

class d_2
