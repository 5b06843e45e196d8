// STAND-IN for a Retrofit response body (obfuscated kb.E_2), not among this build's libraries; only what CompatHolder calls.
package kb

class E_2
