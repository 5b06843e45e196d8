// STAND-IN for a coroutine continuation awaiting a Retrofit call (obfuscated Bb.h_2), not among this build's libraries; only what CompatHolder calls.
package Bb

class h_2
