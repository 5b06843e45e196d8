// STAND-IN for a loader built on an audio-load holder (obfuscated Q6.c_2), not among this build's libraries; only what CompatHolder calls.
package Q6

class c_2(val source: b_2)
