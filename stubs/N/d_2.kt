// STAND-IN for CameraX's ImageAnalysis.Builder (obfuscated N.d_2), not among this build's libraries; only what CompatHolder calls.
package N

class d_2(val config: Any?)
