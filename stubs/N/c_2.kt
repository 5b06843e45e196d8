// STAND-IN for CameraX's Config.Option (obfuscated N.c_2), not among this build's libraries; only what CompatHolder calls.
package N

class c_2(val id: String)
