// STAND-IN for CameraX's Config.OptionPriority (obfuscated N.B_2), not among this build's libraries; only what CompatHolder calls.
package N

class B_2
