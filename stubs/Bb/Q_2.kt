// STAND-IN for Retrofit's Response (obfuscated Bb.Q_2), not among this build's libraries; only what CompatHolder calls.
package Bb

class Q_2
