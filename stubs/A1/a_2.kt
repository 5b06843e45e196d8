// STAND-IN for CameraX's Config.OptionMatcher (obfuscated A1.a_2), not among this build's libraries; only what CompatHolder calls.
package A1

interface a_2
