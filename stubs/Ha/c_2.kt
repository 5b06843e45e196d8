// STAND-IN for kotlin.time.DurationUnit (obfuscated Ha.c_2), not among this build's libraries; only what CompatHolder calls.
package Ha

typealias c_2 = kotlin.time.DurationUnit
