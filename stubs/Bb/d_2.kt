// STAND-IN for Retrofit's Call (obfuscated Bb.d_2), not among this build's libraries; only what CompatHolder calls.
package Bb

interface d_2
